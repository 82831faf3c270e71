/*
 * Models a JSON reply parsed with Moshi: a status, a data block with product details, an image
 * slider and reviews, and a list of errors. Every property is nullable, so a missing or null field
 * gives null rather than a failed parse.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class AllReviewsResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors?>?
) {
    data class Data(
        val productInfo: ProductInfo?,
        val slider: Slider?,
        val reviews: List<Review?>?
    ) {
        data class ProductInfo(
            val id: Long?,
            val available: Boolean?,
            val code: String?,
            val rating: Float?,
            @Json(name = "count_reviews")
            val countReviews: Int?,
            val name: String?,
            val quantity: Int?,
            val price: Float?,
            @Json(name = "base_price")
            val basePrice: Float?,
            @Json(name = "discount")
            val discount: Float?,
            val offers: List<Offers?>?
        ) {
            /**
             * The JSON key "size_number" fills size; available is an Int here, while
             * ProductInfo.available is a Boolean.
             */
            data class Offers(
                val id: Long?,
                val code: String?,
                @Json(name = "size_number")
                val size: String?,
                val checked: Boolean?,
                val price: Float?,
                @Json(name = "base_price")
                val basePrice: Float?,
                val discount: Float?,
                val available: Int?,
                val tooltip: String?
            )
        }

        /**
         * images is null when "IMG" is absent or null.
         */
        data class Slider(
            @Json(name = "IMG")
            val images: List<String>?,
        )

        //reviews
        data class Review(
            val name: String?,
            val rating: String?,
            val text: String?,
            val date: Long?,
            val id: String?,
            val img: List<FotoReview?>?
        ) {
            data class FotoReview(
                val SRC: String?
            )
        }
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
