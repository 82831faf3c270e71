/*
 * Holds one block's id, name, link, two image sources and an optional filter of price and property
 * values.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.api.bodyparams.FiltersBodyParams

data class Block(
    val id: String,
    val name: String,
    val link: Link,
    val src: String,
    val src_big: String,
    val filter: Filters?
) {

    data class Filters(
        val price: FiltersBodyParams.PriceFilter?,
        val props: Map<String, List<String>>?
    )
}
