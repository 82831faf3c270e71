/*
 * Holds a response status, an optional payload and optional errors, all nullable so that
 * incomplete responses still fit. The payload wraps one product, and that product's offers list
 * its size variants.
 */
package ru.talvito.boobl.api.responses

class ProductVideoResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val products_info: VideoProductInfo?
    ) {
        data class VideoProductInfo(
            val id: String?,
            val name: String?,
            val code: String?,
            val src: String?,
            val this_offers: Boolean?,
            val discount_price: String?,
            val base_price: String?,
            val not_available: Boolean?,
            val offers: List<Offer>?,
            val available: Int?,
            val xml_id: String?
        )

        /**
         * One size variant of the product; its prices and stock are floats, whereas the product
         * above keeps its prices as strings.
         */
        data class Offer(
            val id: String?,
            val code: String?,
            val size_number: String?,
            val checked: Boolean?,
            val price: Float?,
            val base_price: Float?,
            val discount: Float?,
            val available: Float?,
            val xml_id:String?

        )
    }
}
