/*
 * Banner record with image src and optional link, links and filter settings.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

data class Banner(
        val id: String,
        val name: String,
        val src: String,
        val link: String?,
        val links: Link?,
        val filter: Filters?
) {
    /**
     * Optional price filter plus a map from property keys to allowed value lists.
     */
    data class Filters(
            val price: FiltersBodyParams.PriceFilter?,
            val props: Map<String, List<String>>?
    )
}
