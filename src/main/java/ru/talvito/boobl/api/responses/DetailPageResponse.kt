package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

/**
 * Every field is nullable, so a payload missing any key still parses and callers must null-check
 * each value. Errors are carried beside data rather than replacing it.
 */
data class DetailPageResponse(
        val status: String?,
        val data: Data?,
        val errors: List<Errors>?
) {
    /**
     * Spellings such as deliverys are JSON keys, so they cannot be corrected without breaking
     * parsing.
     */
    data class Data(
            val slider: Slider?,
            val staticText: StaticText?,
            val productInfo: ProductInfo?,
            val actions: List<Actions>?,
            val colors: List<Colors>?,
            val accessories: List<Accessories>?,
            val deliverys: Deliverys?,
            val payments: Payments?,
            val description: String?,
            val reviews: List<Reviews>?,
            val linkSizes: LinkSizes?,
            val brand: Brand?
    ) {
        data class Slider(
                val IMG: List<String>?,
                val SURROUND_IMG: List<String>?,
                val VIDEO: VideoDetailPage?
        ) {
            data class VideoDetailPage(
                    val VIDEO_MP4: String?,
                    val VIDEO_REVIEW_CODE: String?
            )
        }

        data class StaticText(
                val asortiment: String?,
                val price: String?,
                val batteries: String?
        )

        data class ProductInfo(
                @Json(name = "logo_actions") val logoActions: List<ActionLabel>?,
                val id: Long?,
                val available: Boolean?,
                val code: String?,
                val rating: Float?,
                @Json(name = "count_reviews") val countReviews: Int?,
                val name: String?,
                val quantity: Int?,
                val price: Float?,
                @Json(name = "base_price") val basePrice: Float?,
                @Json(name = "discount") val discount: Float?,
                val properties: List<Properties>?,
                val offers: List<Offers>?,
                val iblock_section_id: Long?,
                val discount_percent: Int?,
                val in_favorites: Boolean?
        ) {
            //Ярлыки на товаре
            data class ActionLabel(
                    @Json(name = "ID") val id: String?,
                    @Json(name = "TEXT") val text: String?,
                    @Json(name = "TYPE") val type: String?,
                    @Json(name = "HEX") val hex: String?,
            )

            data class Properties(
                    val name: String?,
                    val value: List<String>?
            )

            /**
             * An offer has its own price, base price and discount, separate from the product-level
             * values. Available is an Int here, while ProductInfo uses a Boolean.
             */
            data class Offers(
                    val id: Long?,
                    val code: String?,
                    @Json(name = "size_number") val size: String?,
                    val checked: Boolean?,
                    val price: Float?,
                    @Json(name = "base_price") val basePrice: Float?,
                    val discount: Float?,
                    val available: Int?,
                    val tooltip:  String?
            )
        }

        data class Actions(
                val name: String?,
                val id: String?
        )

        //Цвета товаров
        data class Colors(
                val src: String?,
                val code: String?,
                val name: String?,
                val color: String?,
                val id: Long?
        )

        //Аксессуары к товару
        data class Accessories(
                val id: Long?,
                val name: String?,
                val price: Float?,
                val base_price: Float?,
                val discount: Float?,
                @Json(name = "availible ")
                val available: Int?,
                val src: String?,
                val code: String?,
                val xml_id: String?
        )

        data class Deliverys(
                val geocity: String?,
                val delivery: Delivery?
        ) {
            /**
             * Each delivery method is a list, so an empty list and null may both mean the method
             * is not offered.
             */
            data class Delivery(
                    val self: List<DeliveryType>?,
                    val courier: List<DeliveryType>?,
                    val post: List<DeliveryType>?,
                    val notDeivery: List<DeliveryType>?
            ) {
                data class DeliveryType(
                        val name: String?,
                        val size_id: Long?,
                        val description: String?,
                        val img: String?,
                        val stores: List<Store>?
                ) {
                    data class Store(
                            val name: String?,
                            val address: String?,
                    )
                }
            }
        }

        /**
         * The spelling cach is the JSON key and must stay as it is.
         */
        data class Payments(
                val cach: PaymentsType?,
                val onlinePay: PaymentsType?
        ) {
            data class PaymentsType(
                    val img: String?,
                    val name: String?
            )
        }

        /**
         * Date is a raw Long. Its unit is not fixed by this type.
         */
        data class Reviews(
                val name: String?,
                val rating: String?,
                val text: String?,
                val date: Long?,
                val id: String?,
                val img: List<Image>?
        ) {
            /**
             * SRC is the only non-null property here. With Moshi's Kotlin support, a review image
             * without SRC fails the whole response instead of yielding null.
             */
            data class Image(
                    val SRC: String
            )
        }

        /**
         * BODY is a table of rows. Each inner list is one row, and its cells presumably line up
         * with the HEAD captions by index.
         */
        data class LinkSizes(
                @Json(name = "HEAD")
                val head: List<String>?,
                @Json(name = "BODY")
                val body: List<List<String>>?
        )

        data class Brand(
                val namebrand: String?,
                val link: String?,
                val src: String?,
                val code: String?
        )

        data class Color(
                val src: String?,
                val code: String?
        )
    }

    /**
     * Code and message are nullable, so an error entry may carry only part of its details.
     */
    data class Errors(
            val code: Int?,
            val message: String?,
            val customData: String?
    )
}
