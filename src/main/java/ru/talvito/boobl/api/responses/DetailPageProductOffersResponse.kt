/*
 * Models the JSON reply listing products and their offers for a detail page, and maps its data
 * list into ShowCaseProduct items. Moshi @Json annotations bind snake_case keys such as base_price
 * to the Kotlin properties. toRecommendedProduct converts each product, then calls getOffersList
 * to build that product's nested offers, passing the product's name and code down to each one.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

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
         * One size variant of a product, whose size comes from the size_number key. Its discount
         * is a Float, while the product's own discount is an Int.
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

/**
 * A null list throws IllegalStateException through error(), and an empty list gives an empty
 * result. Values the reply does not carry get fixed defaults: no images or action logos, a cart
 * count of 0 and no offer id.
 */
fun List<DetailPageProductOffersResponse.Data>?.toRecommendedProduct(): List<ShowCaseProduct> {
    if (this == null) error("Не удалось получить данные о товарах")
    return map {
        // Rating falls back from rating to vote to 0f. So a product with a null rating and a vote
        // of 4.5 shows 4.5, and a missing review count becomes 0.
        ShowCaseProduct(
            id = it.id.orZero(),
            code = it.code.toString(),
            name = it.name.orEmpty(),
            price = it.price.toString(),
            images = emptyList(),
            oldPrice = it.basePrice.toString(),
            discount = it.discount.orZero(),
            available = it.available,
            rating = it.rating ?: it.vote ?: 0f,
            countReviews = it.countReviews ?: 0,
            logoActions = emptyList(),
            image = it.image.orEmpty(),
            offers = getOffersList(
                it.name.orEmpty(),
                it.code.orEmpty(),
                it.offers,
            ),
            cartCount = 0,
            offerId = null,
            xmlId = it.xml_id
        )
    }
}

/**
 * A null or empty list gives an empty list. Each offer receives its parent's name as productName
 * and the parent's code as link, and the caller has already turned a null name or code into an
 * empty string.
 */
private fun getOffersList(
    productName: String,
    productCode: String,
    list: List<DetailPageProductOffersResponse.Data.Offers>?
) = if (list.isNullOrEmpty())
    emptyList()
else
    list.map {
        // A missing available number becomes 0.
        ShowCaseProduct.Offers(
            id = it.id.toString(),
            code = it.code.orEmpty(),
            size = it.size.orEmpty(),
            checked = it.checked ?: false,
            price = it.price.toString(),
            oldPrice = it.basePrice.toString(),
            discount = it.discount.toString(),
            available = it.available ?: 0,
            productName = productName,
            link = productCode,
            tooltip = it.tooltip.orEmpty(),
            xmlId = it.xml_id
        )
    }
