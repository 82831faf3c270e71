/*
 * Holds the parsed reply for one article: a status string, the article's fields in Data and a list
 * of Errors, with every field nullable.
 */
package ru.talvito.boobl.api.responses

class DetailArticleResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val id: Int?,
        val name: String?,
        val code: String?,
        val date: Long?,
        val src: String?,
        val text: String?
    )

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData : String?
    )
}
