/*
 * Bundles a brand with its tags, sort options, products and product total.
 */
package ru.talvito.boobl.models

class BrandDetail(
    val brandInfo: Brand,
    val tags: List<Tag>,
    val totalProducts: Int,
    val sort: List<Sort>,
    val product: List<ShowCaseItem>
)
