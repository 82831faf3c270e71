@file:JvmName("ProductVideoResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.ProductVideo
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero

/**
 * A null receiver yields null rather than an empty model. Missing strings become empty, src goes
 * through makeLink, and available becomes zero via orZero.
 */
fun ProductVideoResponse.Data.VideoProductInfo?.toVideoModel() =
    this?.let {
        ProductVideo(
            id = it.id.orEmpty(),
            name = it.name.orEmpty(),
            code = it.code.orEmpty(),
            src = it.src.orEmpty().makeLink(),
            available = it.available.orZero(),
            discount_price = it.discount_price.orEmpty(),
            base_price = it.base_price.orEmpty(),
            offers = it.offers.orEmpty(),
            xml_id = it.xml_id
        )
    }
