/*
 * Reply to deleting an address, where data is a bare Boolean rather than an object.
 */
package ru.talvito.boobl.api.responses

data class DeleteAddressResponse(
    val status: String?,
    val data: Boolean?,
    val errors: List<Errors>?
)
