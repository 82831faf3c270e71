/*
 * Maps a possibly null product payload onto ProductVideo, replacing missing text with empty
 * strings and missing offers with an empty list.
 */
@file:JvmName("ProductVideoResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ProductVideo
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

/**
 * A null receiver yields null rather than a blank model, and xml_id is copied across without any
 * default.
 */
fun ProductVideoResponse.Data.VideoProductInfo?.toVideoModel() =
    this?.let {
        ProductVideo(
            productId = it.id.orEmpty(),
            productName = it.name.orEmpty(),
            productCode = it.code.orEmpty(),
            productSrc = it.src.orEmpty().makeLink(),
            productAvailable = it.available.orZero(),
            productDiscountPrice = it.discount_price.orEmpty(),
            productBasePrice = it.base_price.orEmpty(),
            productOffers = it.offers.orEmpty(),
            xmlId = it.xml_id
        )
    }
