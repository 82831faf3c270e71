/*
 * Reply to deleting a child.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class DeleteChildResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * Moshi maps the upper-case SUCCESS and REDIRECT_TO_PAGE keys onto these properties.
     */
    data class Data(
        @Json(name="SUCCESS") val success: Boolean?,
        @Json(name="REDIRECT_TO_PAGE")val redirect: String?
    )
}
