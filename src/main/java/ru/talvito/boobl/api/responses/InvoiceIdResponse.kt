/*
 * Response carrying a nullable invoice identifier inside an equally nullable data block.
 */
package ru.talvito.boobl.api.responses

class InvoiceIdResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(val invoiceId: String?)
}
