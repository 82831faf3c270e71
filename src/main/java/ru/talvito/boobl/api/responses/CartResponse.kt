/*
 * Models the cart reply and its nested products, promos, last-order info and order totals, with
 * every JSON-style field nullable. Two other reply shapes are reduced to this one: Checking holds
 * the cart one level deeper, under data.basket, and CartCompact already matches it. Each Data
 * computes a cartHashCode from its product lists when it is built, so code that compares two carts
 * can compare these integers.
 */
package ru.talvito.boobl.api.responses

class CartResponse(
    val status: String?,
    val data: Data?
) {

    class Checking(
        val status: String?,
        val data: CheckingData?
    )

    class CheckingData(
        val basket: Data
    )

    class CartCompact(
        val status: String?,
        val data: Data?
    )

    /**
     * cartHashCode is only computed when the caller omits it, from the two lists given to this
     * constructor; later changes to a Product's var count do not update it.
     */
    class Data(
        val products: List<Product>?,
        val products_not_available: List<Product>?,
        val order: Order?,
        val city_name: String?,
        val actions: List<Promo>?,
        val last_order_data: LastOrderData?,
        val cartHashCode: Int = getCartHashCode(products, products_not_available)
    )

    class Promo(
        val id: Long?,
        val text: String?
    )

    class LastOrderData(
        val BUYER_STORE: String?,
        val ADDRESS_INFO: OrderingResponse.Address?
    )

    class Product(
        val product_id: Long?,
        val parent_id: Long?,
        val src: String?,
        val name: String?,
        val code: String?,
        val price: Float?,
        val full_price: Float?,
        val discount_price: Float?,
        var count: Float?,
        val availability: Int?,
        val accessories: List<ExtraProduct>?,
        val gifts: List<ExtraProduct>?,
        val hints: List<Hint>?,
        val size: String?,
        val url: ProductUrl?,
        val text: TextHints?,
        val want_to_buy: Boolean?
    ) {
        class ExtraProduct(
            val id: Float?,
            val name: String?,
            val price: Float?,
            val base_price: Float?,
            val discount: Float?,
            val availible: Float?,
            val src: String?,
            val code: String?,
            val in_basket: Boolean?
        )

        class TextHints(
            val assortiment: String?
        )

        class ProductUrl(
            val product_code: String?,
        )
    }

    class Hint(
        val id: Long?,
        val name: String?
    )

    class Order(
        val count: Int?,
        val total: Float?,
        val profit: Float?,
        val full_sum: Float?,
        val list_actions_discount: List<OrderPromo>?,
        val delivery_price: Float?,
        val minimal_order_sum: Int?,
        val is_not_minimal_sum: Boolean?,
        val need_order_sum: Float?
    )

    class OrderPromo(
        val name: String?,
        val price: Float?
    )
}

/**
 * Takes the basket out from under data; a null data gives a CartResponse whose data is null, not
 * an error.
 */
fun CartResponse.Checking.toCartResponse(): CartResponse {
    return CartResponse(
        status = this.status,
        data = this.data?.basket
    )
}

/**
 * Copies the status and data unchanged, so the result refers to the same Data object.
 */
fun CartResponse.CartCompact.toCartResponse(): CartResponse {
    return CartResponse(
        status = this.status,
        data = this.data
    )
}

/**
 * Null lists count as empty. Available products come first, then unavailable ones, so the same
 * items in a different order give a different value.
 */
fun getCartHashCode(
    products: List<CartResponse.Product>?,
    productsNotAvailable: List<CartResponse.Product>?
): Int {
    val allProducts = mutableListOf<CartResponse.Product>().apply {
        addAll(products ?: emptyList())
        addAll(productsNotAvailable ?: emptyList())
    }

    var hash = ""
    // Each product adds count, code and price with no separator. For example, count 2.0, code "A1"
    // and price 10.5 add "2.0A110.5", and a null field adds "null".
    allProducts.forEach { product ->
        hash += "${product.count}${product.code}${product.price}"
    }

    return hash.hashCode()
}
