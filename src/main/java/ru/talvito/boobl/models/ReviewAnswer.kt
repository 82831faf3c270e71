/*
 * Reply model whose fields are all nullable, so callers must check each before use.
 */
package ru.talvito.boobl.models

class ReviewAnswer(
    val message: String?,
    val success: Boolean?,
    val redirectToPage: String?
)
