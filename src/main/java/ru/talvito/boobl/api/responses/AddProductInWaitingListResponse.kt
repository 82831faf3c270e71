/*
 * Models the waiting-list reply; Data holds a success flag, a message and an error.
 */
package ru.talvito.boobl.api.responses

data class AddProductInWaitingListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data (
        val SUCCESS: Boolean?,
        val MESSAGE: String?,
        val ERROR: String?
    )
}
