/*
 * Carries a cancel-order reply: a nullable status, a data string and an error list.
 */
package ru.talvito.boobl.api.responses

data class CancelOrderResponse(
    val status: String?,
    val data: String?,
    val errors: List<Errors>?
)
