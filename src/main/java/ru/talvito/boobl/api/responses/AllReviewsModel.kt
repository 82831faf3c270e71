package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.AllReviews
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

/**
 * Maps a nullable response payload to the screen model; a null payload throws
 * IllegalStateException, while null fields inside it fall back to 0, false or an empty string.
 */
fun AllReviewsResponse.Data?.toAllReviewsModel(): AllReviews {
    if (this == null) throw IllegalStateException("Не удалось получить список отзывов")

    // Price, base price and discount use toString() on nullable values, so a missing value becomes
    // the text "null" rather than an empty string.
    return AllReviews(
        productId = this.productInfo?.id ?: 0L,
        productLink = this.productInfo?.code ?: "",
        productAvailable = this.productInfo?.available ?: false,
        productRating = this.productInfo?.rating ?: 0.0F,
        productCountReviews = this.productInfo?.countReviews ?: 0,
        productHeader = this.productInfo?.name ?: "",
        productPrice = this.productInfo?.price.toString(),
        productBasePrice = this.productInfo?.basePrice.toString(),
        productDiscount = this.productInfo?.discount.toString(),
        reviewsList = getReviews(this.reviews),
        offers = getOffersList(
            this.productInfo?.name ?: "",
            this.productInfo?.code ?: "",
            this.productInfo?.offers,
        ),
        productImg = this.slider?.images?.firstOrNull() ?: "",
    )
}

/**
 * Keeps the response order, one Review per item; a missing name, text or id becomes an empty
 * string, and a missing image SRC still yields an empty entry.
 */
private fun getReviews(
    reviewsResponseList: List<AllReviewsResponse.Data.Review>?,
): List<Review> {
    if (reviewsResponseList.isNullOrEmpty()) return emptyList()

    val result: MutableList<Review> = mutableListOf()

    reviewsResponseList.forEach { responseItem ->
        result.add(
            Review(
                reviewName = responseItem.name ?: "",
                reviewText = responseItem.text ?: "",
                reviewRating = responseItem.rating?.toFloat().orZero(),
                reviewDate = responseItem.date.orZero(),
                reviewId = responseItem.id ?: "",
                reviewImages = responseItem.img?.map { it.SRC ?: "" } ?: emptyList(),
            )
        )
    }

    return result
}

/**
 * Every offer receives the same product name and code, so each offer can be used without the
 * parent product.
 */
private fun getOffersList(
    productHeader: String,
    productLink: String,
    offersResponseList: List<AllReviewsResponse.Data.ProductInfo.Offers>?,
): List<ShowCaseProduct.Offers> {
    if (offersResponseList.isNullOrEmpty()) return emptyList()

    val list: MutableList<ShowCaseProduct.Offers> = mutableListOf()

    // offerId, prices and discount go through toString(), so nulls arrive as the text "null".
    offersResponseList.forEach { responseInfo ->
        list.add(
            ShowCaseProduct.Offers(
                offerCode = responseInfo.code ?: "",
                offerSize = responseInfo.size ?: "",
                offerChecked = responseInfo.checked ?: false,
                offerPrice = responseInfo.price.toString(),
                offerBasePrice = responseInfo.basePrice.toString(),
                offerAvailableCount = responseInfo.available ?: 0,
                offerId = responseInfo.id.toString(),
                offerDiscount = responseInfo.discount.toString(),
                offerTooltip = responseInfo.tooltip ?: "",
                productHeader = productHeader,
                productLink = productLink,
            )
        )
    }

    return list
}
