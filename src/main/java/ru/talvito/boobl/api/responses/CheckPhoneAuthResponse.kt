/*
 * Holds a phone check reply whose Data carries success, error, seconds, code and message.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class CheckPhoneAuthResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: Boolean?,
        @Json(name = "ERROR") val error: String?,
        @Json(name = "SECONDS") val seconds: Int?,
        val code: Int?,
        val message: String?
    )
}
