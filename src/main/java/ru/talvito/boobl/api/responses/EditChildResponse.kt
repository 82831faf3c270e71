/*
 * Server reply to an edit request, with a status, a nullable Boolean result and an error list.
 */
package ru.talvito.boobl.api.responses

data class EditChildResponse(
    val status: String?,
    val data: Boolean?,
    val errors: List<Errors>?
)
