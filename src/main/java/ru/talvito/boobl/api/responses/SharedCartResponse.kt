/*
 * Models a reply listing a shared cart's products, with every field nullable, so callers must
 * handle absent values.
 */
package ru.talvito.boobl.api.responses

class SharedCartResponse(
    val status: String?,
    val data: Data?
) {

    class Data(
        val items: MutableList<Product>?
    )

    /**
     * All three prices are kept as strings, and quantity is the only numeric field.
     */
    class Product(
        val id: String?,
        val parentId: String?,
        val name: String?,
        val link: String?,
        val size: String?,
        val src: String?,
        val price: String?,
        val discount_price: String?,
        val full_price: String?,
        val quantity: Int?,
        val code: String?
    )
}
