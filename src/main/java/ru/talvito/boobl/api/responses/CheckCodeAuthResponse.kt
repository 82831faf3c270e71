/*
 * Holds an auth code check reply with a token and flags.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class CheckCodeAuthResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val token: String?,
        @Json(name = "is_new") val isNew: Boolean?,
        val isSubscribed: Boolean?,
    )
}
