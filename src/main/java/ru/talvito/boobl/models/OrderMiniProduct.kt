package ru.talvito.boobl.models

/**
 * Image and count for one product; count and notAvailableCount default to zero.
 */
data class OrderMiniProduct(
    val image: String,
    val count: Int = 0,
    val notAvailableCount: Int = 0
)
