/*
 * Models a favorites-products reply as nested classes for Moshi, whose @Json names map snake_case
 * and upper-case keys onto Kotlin fields. The reply holds a status, a Data block with count, ids
 * and items, and errors; each item carries its action badges and per-size offers.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

/**
 * A plain class, unlike its nested ones, so two replies compare by identity rather than by field
 * values.
 */
class FavoritesProductsResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * Without a rename, ITEMS binds only to a key spelled exactly ITEMS, and ids may hold null
     * entries.
     */
    data class Data(
        val count: Int?,
        val ids: List<Long?>?,
        val ITEMS: List<Items>?
    ) {
        /**
         * Every field is nullable, so an item that lacks a key, "offers" included, just gets null
         * there.
         */
        data class Items(
            val id: Long?,
            val name: String?,
            val code: String?,
            val price: Float?,
            @Json(name = "logo_actions")
            val logoActions: List<LogoActions>?,
            @Json(name = "base_price")
            val basePrice: Float?,
            val discount: Int?,
            val available: Int?,
            @Json(name = "detail_picture_src_webp_slider")
            val imageList: List<String>?,
            @Json(name = "vote")
            val rating: Float?,
            @Json(name = "count_reviews")
            val countReviews: Int?,
            val offers: List<SizeOffer>?,
            val xml_id: String?
        ) {
            data class LogoActions(
                @Json(name = "ID")
                val id: String?,
                @Json(name = "TEXT")
                val text: String?,
                @Json(name = "TYPE")
                val type: String?,
                @Json(name = "HEX")
                val hex: String?
            )

            /**
             * One entry per size; discount is a Float here but an Int on Items.
             */
            data class SizeOffer(
                val id: Long?,
                val code: String?,
                @Json(name = "size_number")
                val size: String?,
                val checked: Boolean?,
                val price: Float?,
                @Json(name = "base_price")
                val basePrice: Float?,
                val discount: Float?,
                val available: Int?,
                val xml_id: String?
            )
        }
    }

    /**
     * customData has no rename, so it reads a key spelled customData.
     */
    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
