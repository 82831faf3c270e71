/*
 * Generic response holding a status, errors and data with an optional success flag.
 */
package ru.talvito.boobl.api.responses

data class OrdinaryResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>
) {
    data class Data(val success: Boolean?)
}
