/*
 * Wraps a list of videos as a single main-page item.
 */
package ru.talvito.boobl.models

data class VideoBannersHolder(val banners: List<Video>) : MainPageItem()
