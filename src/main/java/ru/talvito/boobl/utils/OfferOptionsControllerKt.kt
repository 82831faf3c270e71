/*
 * Converts four product models into the shared OfferOptionsController.ControlledProduct and
 * ControlledOffer shape. Each mapper copies id, availability, name, code, price and xmlId, turning
 * string or int ids into Long where needed. Offers map one-to-one to ControlledOffer, with size
 * used as the title. Accessories are the exception and always get an empty offer list. The JvmName
 * annotation fixes the class name Java callers use to reach these top-level functions.
 */
@file:JvmName("OfferOptionsControllerKt")

package ru.talvito.boobl.utils

import ru.talvito.boobl.api.responses.ProductVideoResponse
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.models.ProductVideo
import ru.talvito.boobl.models.ShowCaseProduct

fun ShowCaseProduct.toControlledProduct() = OfferOptionsController.ControlledProduct(
    id = id,
    available = available.orZero(),
    name = name,
    code = code,
    offers = offers.map {
        // Each offer keeps its own productName, and its link is used as the code.
        OfferOptionsController.ControlledOffer(
            id = it.id.toLong(),
            available = it.available,
            name = it.productName,
            code = it.link,
            title = it.size,
            xmlId = it.xmlId
        )
    },
    price = price,
    xmlId = xmlId
)

fun FashionProduct.toControlledProduct() = OfferOptionsController.ControlledProduct(
    id = parentId.toLong(),
    available = available,
    name = name,
    code = code,
    offers = offers.map {
        // Unlike the showcase mapper, offers here take the parent product's name and code, and the
        // product id comes from parentId.
        OfferOptionsController.ControlledOffer(
            id = it.id.toLong(),
            available = it.available,
            name = name,
            code = code,
            title = it.size,
            xmlId = it.xmlId
        )
    },
    price = price.toString(),
    xmlId = idInPoint
)

/**
 * Accessories have no offers, so availability comes straight from the availible field.
 */
fun ProductDetails.Accessories.toControlledProduct() =
    OfferOptionsController.ControlledProduct(
        id = id,
        available = availible,
        name = name,
        code = code,
        offers = listOf(),
        price = price,
        xmlId = xmlId
    )

/**
 * Price is the discount price unless it equals the string "0"; for example, discount "0" and base
 * "1990" give "1990". Offer availability goes through toInt(), and a null value is passed to
 * orZero().
 */
fun ProductVideo.toControlledProduct() =
    OfferOptionsController.ControlledProduct(
        id = productId.toLong(),
        available = productAvailable,
        name = productName,
        code = productCode,
        offers = productOffers.map { offer: ProductVideoResponse.Data.Offer ->
            OfferOptionsController.ControlledOffer(
                id = offer.id.orEmpty().toLong(),
                available = offer.available?.toInt().orZero(),
                name = productName,
                code = productCode,
                title = offer.size_number.orEmpty(),
                xmlId = offer.xml_id
            )
        },
        price = if (productDiscountPrice == "0") productBasePrice else productDiscountPrice,
        xmlId = xmlId
    )
