/*
 * Describes a product with prices, stock and offers, plus cart, selection and favorite state that
 * can change in place.
 */
package ru.talvito.boobl.models

data class FashionProduct(
    val productId: String,
    val parentId: String,
    val idInPoint: String,
    val name: String,
    val code: String,
    val isOffers: Boolean,
    val offers: List<ShowCaseProduct.Offers> = emptyList(),
    val price: Float,
    val available: Int,
    val discountPrice: Float,
    val isNotAvailable: Boolean,
    var cartCount: Int,
    var isSelected: Boolean = false,
    var isFavorite: Boolean = false,
    val src: String,
    var offerId: Long?
)
