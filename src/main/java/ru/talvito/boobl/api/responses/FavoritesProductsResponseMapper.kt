/*
 * Converts a favorites response into the FavoritesProducts model, filling missing fields with
 * defaults. toFavoriteProductsModel copies count and ids and passes ITEMS to getProductList. That
 * function builds one ShowCaseProduct per item, calling getOfferList for the item's offers and
 * getActionList for its labels. Every call builds fresh lists and keeps no state between calls.
 */
@file:JvmName("FavoritesProductsResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ActionLabel
import ru.talvito.boobl.models.FavoritesProducts
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

/**
 * A null count becomes 0 and null ids an empty list; the built products are copied into a
 * MutableList.
 */
fun FavoritesProductsResponse.Data.toFavoriteProductsModel(): FavoritesProducts {
    return FavoritesProducts(
        count = count ?: 0,
        ids = ids ?: emptyList(),
        favorites = getProductList(this.ITEMS).toMutableList()
    )
}

fun getProductList(list: List<FavoritesProductsResponse.Data.Items>?): List<ShowCaseProduct> {
    // A null or empty item list returns an empty list, so no products are built.
    if (list.isNullOrEmpty()) return emptyList()
    val productList = mutableListOf<ShowCaseProduct>()
    list.forEachIndexed { _, favoritesProduct ->
        val code = favoritesProduct.code.toString()
        val productName = favoritesProduct.name.toString()
        val price = favoritesProduct.price.toString()
        val oldPrice = favoritesProduct.basePrice.toString()
        val discountPercent = favoritesProduct.discount.orZero()
        val stockCount = favoritesProduct.available
        val rating = favoritesProduct.rating ?: 0F
        val countReviews = favoritesProduct.countReviews ?: 0
        val imageList = favoritesProduct.imageList ?: emptyList()
        val name = favoritesProduct.name ?: ""
        // The item's code, defaulting to empty, is what getOfferList receives and stores as each
        // offer's link.
        val img = favoritesProduct.code ?: ""
        val offersList = getOfferList(name, img, favoritesProduct.offers)
        val actionList = getActionList(favoritesProduct.logoActions)
        val id = favoritesProduct.id ?: 0L
        val xmlId = favoritesProduct.xml_id
        productList.add(
            ShowCaseProduct(
                id,
                code,
                productName,
                price,
                actionList,
                oldPrice,
                discountPercent,
                stockCount,
                rating,
                countReviews,
                imageList,
                null,
                offersList,
                false,
                false,
                0,
                null,
                xmlId
            )
        )
    }
    return productList
}

/**
 * Builds one Offers entry per size offer, stamping each with the parent's name and img value; the
 * offer's id goes to id and its code to code, and a missing available count becomes 0.
 */
private fun getOfferList(
    productName: String,
    productImg: String,
    productsOffersGsonModel: List<FavoritesProductsResponse.Data.Items.SizeOffer>?
): List<ShowCaseProduct.Offers> {
    if (productsOffersGsonModel.isNullOrEmpty()) return emptyList()
    val offerList: MutableList<ShowCaseProduct.Offers> = mutableListOf()
    productsOffersGsonModel.forEachIndexed { _, offer ->
        val id = offer.code.toString()
        val variationId = offer.id.toString()
        val size = offer.size ?: ""
        val price = offer.price.toString()
        val oldPrice = offer.basePrice.toString()
        val percent = offer.discount.toString()
        val stockCount = offer.available ?: 0
        val isSelected = offer.checked ?: false
        val xmlId = offer.xml_id
        offerList.add(
            ShowCaseProduct.Offers(
                id = variationId,
                code = id,
                size = size,
                price = price,
                oldPrice = oldPrice,
                discount = percent,
                available = stockCount,
                productName = productName,
                checked = isSelected,
                link = productImg,
                xmlId = xmlId
            )
        )
    }
    return offerList
}


/**
 * Keeps logos with non-empty text in their original order and stops at two, so texts "", "A", "B",
 * "C" give labels A and B. A missing id, type or hex becomes an empty string.
 */
private fun getActionList(logoList: List<FavoritesProductsResponse.Data.Items.LogoActions>?): List<ActionLabel> {
    if (logoList.isNullOrEmpty()) return emptyList()
    val actionList: MutableList<ActionLabel> = mutableListOf()
    for (logo in logoList) {
        val text = logo.text
        if (text.isNullOrEmpty()) continue
        val actionLabel = ActionLabel(
            id = logo.id ?: "",
            text = text,
            type = logo.type ?: "",
            hex = logo.hex ?: ""
        )
        actionList.add(actionLabel)
        // at most two labels are shown
        if (actionList.size == 2) break
    }
    return actionList
}
