/*
 * Models the support-appeal reply; Data holds a success flag and a string id.
 */
package ru.talvito.boobl.api.responses

data class AddSupportAppealResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data (
        val success: Boolean?,
        val id: String?
    )
}
