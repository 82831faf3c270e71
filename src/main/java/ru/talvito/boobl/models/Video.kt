/*
 * Flattens one video entry and its linked product's fields into a single immutable record.
 */
package ru.talvito.boobl.models

import android.net.Uri
import ru.talvito.boobl.api.responses.MainPageResponse

/**
 * Offers reuse the nested Offer type from MainPageResponse, so this model is tied to that
 * response's structure; productSrc is a Uri while videoSrc stays a String.
 */
data class Video(
        val videoLink: String,
        val videoName: String,
        val videoCode: String,
        val videoProductId: Long,
        val videoSrc: String,
        val productId: String,
        val productName: String,
        val productCode: String,
        val productSrc: Uri,
        val productAvailable: Int,
        val productThisOffers: Boolean,
        val productDiscountPrice: String,
        val productBasePrice: String,
        val productNotAvailable: Boolean,
        val productOffers: List<MainPageResponse.Data.VideoMainPage.Offer>
)
