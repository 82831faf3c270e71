/*
 * Models the reply to adding an address; Data carries the new id.
 */
package ru.talvito.boobl.api.responses

data class AddAddressResponse(
    val status: String?,
    val errors: List<Errors>?,
    val data: Data?
) {
    class Data (
        val id: Long?
    )
}
