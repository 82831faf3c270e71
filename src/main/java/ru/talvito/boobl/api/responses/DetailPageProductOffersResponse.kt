package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

/**
 * data holds a list of products, and each product carries its own offers list.
 */
data class DetailPageProductOffersResponse(
    val status: String?,
    val data: List<Data>?,
    val errors: List<Errors>?) {

    data class Data(
        val id: Long?,
        val name: String?,
        val code: String?,
        val price: Float?,
        @Json(name = "base_price") val basePrice: Float?,
        @Json(name = "discount") val discount: Int?,
        @Json(name = "available") val available: Int,
        @Json(name = "detail_picture_src") val image: String?,
        val rating: Float?,
        @Json(name = "count_reviews") val countReviews: Int?,
        val offers: List<Offers>?,
        val xml_id: String?,
        val vote: Float?
    ) {
        /**
         * discount is a Float here but an Int on the parent product, so comparing them needs a
         * conversion.
         */
        data class Offers(
            val id: Long?,
            val code: String?,
            @Json(name = "size_number") val size: String?,
            val checked: Boolean?,
            val price: Float?,
            @Json(name = "base_price") val basePrice: Float?,
            @Json(name = "discount") val discount: Float?,
            @Json(name = "available") val available: Int?,
            val tooltip: String?,
            val xml_id: String?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData : String?
    )
}
