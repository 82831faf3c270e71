/*
 * Holds a notify-change reply: status, a string payload and Errors.
 */
package ru.talvito.boobl.api.responses

data class ChangeNotifyResponse(
    val status: String?,
    val data: String?,
    val errors: List<Errors>?
)
