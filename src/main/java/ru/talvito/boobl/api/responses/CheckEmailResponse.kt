/*
 * Holds an email check reply whose Data has one string success field.
 */
package ru.talvito.boobl.api.responses

data class CheckEmailResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: String?
    )
}
