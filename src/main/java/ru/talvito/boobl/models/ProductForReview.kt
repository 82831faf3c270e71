/*
 * Plain holder of the details shown for a product under review.
 */
package ru.talvito.boobl.models

class ProductForReview(
    val id: String,
    val name: String,
    val picture: String,
    val code: String,
    val size: String
)
