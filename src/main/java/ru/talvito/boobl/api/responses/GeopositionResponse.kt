/*
 * Holds the geoposition reply: a status, optional data with a success flag and id, and optional
 * errors.
 */
package ru.talvito.boobl.api.responses

class GeopositionResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: Boolean?,
        val id: String?
    )
    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
