/*
 * Models the add-child reply: a status, a list of ids and errors.
 */
package ru.talvito.boobl.api.responses

data class AddChildResponse(
    val status: String?,
    val data: List<Long>?,
    val errors: List<Errors>?
)
