/*
 * Describes an article-list reply: status, optional errors, and data holding article items with
 * navigation counts. Every field is nullable, so readers must supply defaults, as toArticleModel
 * does for items.
 */
package ru.talvito.boobl.api.responses

data class ArticleListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val articles: Articles?
    ) {
        data class Articles(
            val items: List<Article>?,
            val nav: Navigation?
        )

        data class Article(
            val id: Int?,
            val name: String?,
            val code: String?,
            val date: Long?,
            val src: String?
        )

        data class Navigation(
            val CNT_ALL: Int?,
            val CNT_BY_PAGE: Int?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
