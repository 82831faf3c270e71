/*
 * Second catalog item that carries a list of Banner records.
 */
package ru.talvito.boobl.models

data class BannersHolder(
        val banners: List<Banner>
) : SecondCatalogItem()
