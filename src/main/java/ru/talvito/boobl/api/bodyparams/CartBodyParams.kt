package ru.talvito.boobl.api.bodyparams

/**
 * Ids of the cart items checked for purchase, with the applied promo code.
 */
class CartBodyParams(
    val ids: List<String>,
    val promocode: String?,
)
