/*
 * Wraps a list of banners so they can appear as a main-page item.
 */
package ru.talvito.boobl.models

data class ActionBannerHolder (
        val banners : List<Banner>
) : MainPageItem()
