/*
 * Models the reply to adding to the cart; isAdded reports the outcome.
 */
package ru.talvito.boobl.api.responses

data class AddCartResponse(
    val status: String?,
    val data: Data?
) {
    data class Data(
        val isAdded: Boolean?
    )
}
