/*
 * Payment result response holding a status, optional errors and an optional success flag.
 */
package ru.talvito.boobl.api.responses

class PaymentResultResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(val success: Boolean?)
}
