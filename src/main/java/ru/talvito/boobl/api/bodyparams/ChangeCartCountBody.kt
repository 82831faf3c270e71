/*
 * Nests the offer id and quantity inside a product object in the request body.
 */
package ru.talvito.boobl.api.bodyparams

/**
 * Sets the quantity of one offer in the cart; quantity is the absolute count, not a delta.
 */
class ChangeCartCountBody(
    val product: Product,
) {
    /**
     * Quantity travels as text, so callers format the number themselves.
     */
    class Product(
        val id: String,
        val quantity: String,
    )
}
