/*
 * Cart entry grouping promos; its Promo type is reused by ProductCartItem.
 */
package ru.talvito.boobl.models

data class PromosCartItem(
        val promos: List<Promo>
) : CartItem() {

    class Promo(
            val id: Long,
            val title: String
    )
}
