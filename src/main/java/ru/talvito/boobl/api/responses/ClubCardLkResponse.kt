/*
 * Reply holding a status, an error list and a card number string.
 */
package ru.talvito.boobl.api.responses

class ClubCardLkResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val cards_number: String?
    )

}
