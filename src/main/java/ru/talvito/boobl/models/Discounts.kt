/*
 * Discount listing: sections, sort options, products and total product count.
 */
package ru.talvito.boobl.models

class Discounts(
    val sections: List<Category>,
    val sort: List<Sort>,
    val product: List<ShowCaseItem>,
    val totalProducts: Int,
)
