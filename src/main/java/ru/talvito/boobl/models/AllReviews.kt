/*
 * Product with its reviews and offers; not a data class, so equality is by identity.
 */
package ru.talvito.boobl.models

class AllReviews(
        val id: Long,
        val image: String,
        val code: String,
        val available: Boolean,
        val rating: Float,
        val countReviews: Int,
        val name: String,
        val price: String,
        val basePrice: String,
        val discount: String,
        var isFavorite: Boolean = false,
        val reviews: List<Review>,
        val offers: List<ShowCaseProduct.Offers>
)
