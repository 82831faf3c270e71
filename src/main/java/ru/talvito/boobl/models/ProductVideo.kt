/*
 * Holds product data for a video entry; offers use the Offer type of ProductVideoResponse, and
 * only xmlId may be null.
 */
package ru.talvito.boobl.models

import android.net.Uri
import ru.talvito.boobl.api.responses.ProductVideoResponse

class ProductVideo(
        val productId: String,
        val productName: String,
        val productCode: String,
        val productSrc: Uri,
        val productAvailable: Int,
        val productDiscountPrice: String,
        val productBasePrice: String,
        val productOffers: List<ProductVideoResponse.Data.Offer>,
        val xmlId:String?
)
