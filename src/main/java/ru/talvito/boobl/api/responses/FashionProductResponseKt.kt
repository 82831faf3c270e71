/*
 * Turns a product payload that may be null into the FashionProduct model. A missing text becomes
 * an empty string and a missing flag becomes false, so a null receiver still yields a product.
 * Each offer becomes a ShowCaseProduct.Offers, and a missing offer list becomes empty.
 */
@file:JvmName("FashionProductResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.utils.orZero

fun FashionProductResponse.Data?.toFashionProductModel(): FashionProduct {
	val id = this?.id.orEmpty()
	val parentId = this?.parent_id.orEmpty()
	val xmlId = this?.xml_id.orEmpty()
	val name = this?.name.orEmpty()
	val code = this?.code.orEmpty()
	// Comparing with true turns both null and false into false.
	val thisOffers = this?.this_offers == true
	val basePrice = this?.base_price.orZero()
	val discountPrice = this?.discount_price.orZero()
	val notAvailable = this?.not_available == true
	val src = this?.src.orEmpty()
	val available = this?.available.orZero()
	// Id, code, price, basePrice (as oldPrice) and discount go through toString, so 1500.0 becomes
	// "1500.0" and a null becomes the text "null". Only size falls back to an empty string.
	val offers = this?.offers?.map { offers ->
		ShowCaseProduct.Offers(
			id = offers.id.toString(),
			code = offers.code.toString(),
			size = offers.size.orEmpty(),
			checked = offers.checked == true,
			price = offers.price.toString(),
			oldPrice = offers.basePrice.toString(),
			discount = offers.discount.toString(),
			available = offers.available ?: 0,
			productName = "",
			link = "",
		)
	} ?: emptyList()
	// cartCount always starts at 0 and offerId at null; nothing here picks an offer even if one
	// arrives with checked true.
	return FashionProduct(
		productId = id,
		parentId = parentId,
		idInPoint = xmlId,
		name = name,
		code = code,
		isOffers = thisOffers,
		offers = offers,
		price = basePrice,
		available = available,
		discountPrice = discountPrice,
		isNotAvailable = notAvailable,
		cartCount = 0,
		src = src,
		offerId = null,
	)
}
