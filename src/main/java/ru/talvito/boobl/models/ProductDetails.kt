/*
 * Holds one product's detail data as a tree of Kotlin data classes nested under ProductDetails, so
 * each level gets generated equals, hashCode, copy and toString. Only delivery, reviews, brand and
 * properties are nullable at the top level, and only isFavorite and isWaiting can be reassigned
 * after construction.
 */
package ru.talvito.boobl.models

/**
 * Both var flags are constructor properties, so they are part of the generated equals and
 * hashCode, and changing one on an instance held in a hash-based set or map changes its hash while
 * it is stored there. isWaiting defaults to false and can be left out by callers.
 */
data class ProductDetails(
    val id: Long,
    val code: String,
    val infoMessage: InfoMessages,
    val label: List<ActionLabel>,
    val name: String,
    val colors: List<Color>,
    val accessories: List<Accessories>,
    val available: Boolean,
    val price: String,
    val oldPrice: String,
    val discount: String,
    val detailText: String,
    val rating: Float,
    val countReviews: Int,
    val delivery: Deliverys?,
    val payment: Payment,
    val reviews: List<Review>?,
    val brand: Brand?,
    val images: List<Image>,
    var isFavorite: Boolean,
    val properties: List<Properties>?,
    val offers: List<ShowCaseProduct.Offers>,
    val sizeTable: SizeTable,
    val iblockSectionId: Long,
    val quantity: Int,
    var isWaiting: Boolean = false,
    val promotions: List<Promotion>,
    val roundImage: List<String>,
    val video: DetailPageVideo,
    val discountPercent: Int,
) {

    data class InfoMessages(
        val assortment: String,
        val price: String,
        val batteries: String
    )

    data class Color(
        val image: String,
        val code: String,
        val id: Long,
        val name: String,
        val color: String
    )

    /**
     * availible is an Int, unlike the product's Boolean available, and xmlId is the only nullable
     * field here.
     */
    data class Accessories(
        val image: String,
        val name: String,
        val price: String,
        val oldPrice: String,
        val discount: String,
        val code: String,
        val id: Long,
        val availible: Int,
        val xmlId: String?
    )

    /**
     * geocity is always present, but delivery may be null, and inside it each of the four lists
     * may be null or empty, so readers must handle both cases.
     */
    data class Deliverys(
        val geocity: String,
        val delivery: Delivery?
    ) {
        data class Delivery(
            val self: List<DeliveryType>?,
            val courier: List<DeliveryType>?,
            val post: List<DeliveryType>?,
            val notDeivery: List<DeliveryType>?
        ) {
            data class DeliveryType(
                val name: String,
                val size_id: Long,
                val description: String,
                val img: String,
                val stores: List<Store>?
            ) {
                data class Store(
                    val name: String,
                    val address: String
                )
            }
        }
    }

    data class Payment(
        val cach: PaymentsType,
        val onlinePay: PaymentsType
    ) {
        data class PaymentsType(
            val img: String,
            val name: String
        )
    }

    data class Brand(
        val name: String,
        val link: String,
        val src: String
    )

    data class Image(
        val url: String
    )

    /**
     * Both name and value are nullable, so a property may have a name with no value.
     */
    data class Properties(
        val name: String?,
        val value: String?
    )

    /**
     * Each entry of body is one row of strings, and nothing in the type requires a row to have as
     * many cells as head has.
     */
    data class SizeTable(
        val head: List<String>,
        val body: List<List<String>>
    )

    data class Promotion(
        val name: String?,
        val id: String?
    )

    data class DetailPageVideo(
        val id: String,
        val link: String,
    )

}
