/*
 * Models the support appeal list response: a status, optional errors, and a data block holding the
 * appeal items with paging info.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class SupportItemListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val applying: List<SupportItem>?,
        val nav: Nav
    ) {
        /**
         * Every field is nullable; the list mapper substitutes defaults for missing values.
         */
        data class SupportItem(
            val id: String?,
            val theme: String?,
            val date_create: String?,
            val status: String?,
            val ansver_read: Boolean?,
            val ansver: String?
        )

        /**
         * Moshi reads these from the capitalized JSON keys.
         */
        data class Nav(
            @Json(name = "NavPageCount") val pageCount: Int?,
            @Json(name = "NavPageNomer") val pageNumber: Int?
        )
    }
}
