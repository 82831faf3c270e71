/*
 * Holds one product line of the cart as a CartItem subtype, with nested ExtraProduct entries for
 * accessories and gifts, and promos typed by PromosCartItem.Promo.
 */
package ru.talvito.boobl.models

import android.net.Uri

/**
 * The var flags are part of the generated equals and hashCode, so toggling one makes the item
 * unequal to an earlier copy.
 */
data class ProductCartItem(
        val id: Long,
        val parentId: Long,
        val imageUri: Uri,
        val title: String,
        val code: String,
        val size: String,
        val price: String,
        val oldPrice: String,
        val discount: String,
        val itemsCount: Int,
        val available: Int,
        val productUrl: String,
        val promos: List<PromosCartItem.Promo>,
        val accessories: List<ExtraProduct>,
        val gifts: List<ExtraProduct>,
        val assortmentHint: String,
        var controlPaneOpen: Boolean,
        var isInFavourite: Boolean,
        var isInWishlist: Boolean,
        var isChecked: Boolean
) : CartItem() {

    class ExtraProduct(
            val id: Long,
            val name: String,
            val price: Float,
            val base_price: Float,
            val discount: Float,
            val available: Int,
            val src: String,
            val code: String,
            val isInCart: Boolean
    )
}
