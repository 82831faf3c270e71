/*
 * Describes one brand, with optional letter and detail text, as a BrandsItem.
 */
package ru.talvito.boobl.models

data class Brand(
    val id: Long,
    val brandName: String,
    val code: String,
    val src: String,
    val letter: String?,
    val detailText: String?
) : BrandsItem()
