/*
 * Converts the nullable network payload for a product's reviews into an AllReviews model, with
 * defaults for missing fields. The extension fails fast on a null payload. It then passes the
 * review list and the offer list to two private helpers, each of which maps items one to one in
 * input order. Null list entries are dropped with filterNotNull before the helpers see them. The
 * product's name and code are passed down so that every offer repeats them.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.AllReviews
import ru.talvito.boobl.models.Review
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

/**
 * A null payload is the only case that throws. If productInfo is missing, the result gets id 0,
 * empty strings, false and zero for rating and review count.
 */
fun AllReviewsResponse.Data?.toAllReviewsModel(): AllReviews {
    if (this == null) throw IllegalStateException("Не удалось получить список отзывов")

    return AllReviews(
        id = this.productInfo?.id ?: 0L,
        code = this.productInfo?.code ?: "",
        available = this.productInfo?.available ?: false,
        rating = this.productInfo?.rating ?: 0.0F,
        countReviews = this.productInfo?.countReviews ?: 0,
        name = this.productInfo?.name ?: "",
        price = this.productInfo?.price.toString(),
        basePrice = this.productInfo?.basePrice.toString(),
        discount = this.productInfo?.discount.toString(),
        reviews = getReviews(this.reviews?.filterNotNull()),
        offers = getOffersList(
            this.productInfo?.name ?: "",
            this.productInfo?.code ?: "",
            this.productInfo?.offers?.filterNotNull(),
        ),
        image = this.slider?.images?.firstOrNull() ?: "",
    )
}

/**
 * Null or empty input gives an empty list. Otherwise each item becomes one Review in order, and a
 * missing image SRC becomes an empty string, so the image list keeps its length.
 */
private fun getReviews(
    reviewsResponseList: List<AllReviewsResponse.Data.Review>?,
): List<Review> {
    if (reviewsResponseList.isNullOrEmpty()) return emptyList()

    val result: MutableList<Review> = mutableListOf()

    reviewsResponseList.forEach { responseItem ->
        result.add(
            Review(
                userName = responseItem.name ?: "",
                textReviews = responseItem.text ?: "",
                rating = responseItem.rating?.toFloat().orZero(),
                date = responseItem.date.orZero(),
                id = responseItem.id ?: "",
                image = responseItem.img?.map { it?.SRC ?: "" } ?: emptyList(),
            )
        )
    }

    return result
}

/**
 * Both text arguments are copied into every offer as productName and link. A null or empty offer
 * list gives an empty list.
 */
private fun getOffersList(
    productHeader: String,
    productLink: String,
    offersResponseList: List<AllReviewsResponse.Data.ProductInfo.Offers>?,
): List<ShowCaseProduct.Offers> {
    if (offersResponseList.isNullOrEmpty()) return emptyList()

    val list: MutableList<ShowCaseProduct.Offers> = mutableListOf()

    offersResponseList.forEach { responseInfo ->
        list.add(
            ShowCaseProduct.Offers(
                code = responseInfo.code ?: "",
                size = responseInfo.size ?: "",
                checked = responseInfo.checked ?: false,
                price = responseInfo.price.toString(),
                oldPrice = responseInfo.basePrice.toString(),
                available = responseInfo.available ?: 0,
                id = responseInfo.id.toString(),
                discount = responseInfo.discount.toString(),
                tooltip = responseInfo.tooltip ?: "",
                productName = productHeader,
                link = productLink,
            )
        )
    }

    return list
}
