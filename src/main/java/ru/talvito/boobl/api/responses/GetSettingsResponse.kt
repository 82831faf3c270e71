/*
 * Parsed settings response holding nullable on/off flags for email, SMS and push channels.
 */
package ru.talvito.boobl.api.responses

data class GetSettingsResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {

    data class Data(
        val email: Boolean?,
        val sms: Boolean?,
        val push: Boolean?
    )
}
