package ru.talvito.boobl.models

/**
 * Image and count for one product; notAvailableCount defaults to zero.
 */
data class OrderMiniProduct(
    val image: String,
    val count: Int,
    val notAvailableCount: Int = 0
)
