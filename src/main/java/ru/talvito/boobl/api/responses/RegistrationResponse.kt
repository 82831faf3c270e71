/*
 * Moshi-parsed registration reply: a status, an optional data block with a token, a club_cards
 * flag and a user_id, and an error list.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

class RegistrationResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val token: String?,
        @Json(name = "club_cards ") val club_cards: Boolean?,
        val user_id: String?
    )
}
