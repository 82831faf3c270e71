/*
 * Review is a ReviewItem variant for one user review, and image is null unless a list is passed
 * in.
 */
package ru.talvito.boobl.models

class Review(
    val userName: String,
    val textReviews: String,
    val rating: Float,
    val date: Long,
    val id: String,
    val image: List<String>? = null
) : ReviewItem()
