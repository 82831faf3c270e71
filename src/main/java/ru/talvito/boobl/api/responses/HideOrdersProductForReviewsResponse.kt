/*
 * Hide-from-reviews result; data is declared non-null, but its success flag is nullable.
 */
package ru.talvito.boobl.api.responses

data class HideOrdersProductForReviewsResponse(
    val status: String?,
    val data: Data,
    val errors: List<Errors>?
) {
    data class Data(val success: Boolean?)
}
