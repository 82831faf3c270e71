/*
 * Models the reply to clearing favorites. Every field is nullable, so absent JSON keys read as
 * null.
 */
package ru.talvito.boobl.api.responses

data class ClearFavoritesResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val status: Boolean?,
        val errors: String?
    )

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
