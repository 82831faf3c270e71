package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

fun List<DetailPageProductOffersResponse.Data>?.toRecommendedProduct(): List<ShowCaseProduct> {
    // A null list is treated as a failed load: error() throws IllegalStateException instead of
    // returning an empty result, while an empty list maps to an empty result.
    if (this == null) error("Не удалось получить данные о товарах")
    return map {
        // Nullable fields are not handled alike: code, price and basePrice go through toString(),
        // so a null becomes the text "null", while name and image fall back to empty strings.
        // Rating falls back from rating to vote to 0.
        ShowCaseProduct(
            id = it.id.orZero(),
            code = it.code.toString(),
            name = it.name.orEmpty(),
            price = it.price.toString(),
            images = emptyList(),
            basePrice = it.basePrice.toString(),
            discount = it.discount.orZero(),
            available = it.available,
            rating = it.rating ?: it.vote ?: 0f,
            countRatings = it.countReviews ?: 0,
            boublPrice = null,
            image = it.image.orEmpty(),
            offers = getOffersList(
                it.name.orEmpty(),
                it.code.orEmpty(),
                it.offers,
            ),
            tabId = 0,
            blockOff = null,
            xml_id = it.xml_id
        )
    }
}

private fun getOffersList(
    productName: String,
    productCode: String,
    list: List<DetailPageProductOffersResponse.Data.Offers>?
) = if (list.isNullOrEmpty())
    /**
     * Both a null and an empty offers list give an empty list, so callers never receive null
     * offers.
     */
    emptyList()
else
    list.map {
        // The offer's checked flag becomes available, and its available number becomes count, with
        // 0 when absent.
        ShowCaseProduct.Offers(
            id = it.id.toString(),
            code = it.code.orEmpty(),
            size = it.size.orEmpty(),
            available = it.checked ?: false,
            price = it.price.toString(),
            basePrice = it.basePrice.toString(),
            discount = it.discount.toString(),
            count = it.available ?: 0,
            name = productName,
            productCode = productCode,
            tooltip = it.tooltip.orEmpty(),
            xml_id = it.xml_id
        )
    }
