/*
 * Models a review-submission reply: a status string, a nullable Data payload and a nullable list
 * of Errors.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class SendReviewResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {

    /**
     * Moshi fills these fields from the upper-case JSON keys named in each annotation.
     */
    data class Data(
        @Json(name = "MESSAGE") val message: String?,
        @Json(name = "SUCCESS") val success: Boolean?,
        @Json(name = "REDIRECT_TO_PAGE") val redirectToPage: String?
    )

    data class Errors( // Описание ошибки
        val code: Int?,
        val message: String?,
        val customData: String?
    )

}
