/*
 * Reply to copying an order, with success nested inside data.
 */
package ru.talvito.boobl.api.responses

data class CopyOrderResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val success: Boolean?
    )
}
