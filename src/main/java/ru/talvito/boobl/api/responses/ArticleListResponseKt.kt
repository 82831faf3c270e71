/*
 * Converts API article items to models, defaulting missing ids and dates to 0 and strings to
 * empty; a null list throws IllegalStateException, while an empty one returns empty.
 */
@file:JvmName("ArticleListResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.Article

fun List<ArticleListResponse.Data.Article>?.toArticleModel(): List<Article> {
    return this?.map { bitrixArticle ->
        Article(
            id = bitrixArticle.id ?: 0,
            name = bitrixArticle.name ?: "",
            code = bitrixArticle.code ?: "",
            date = bitrixArticle.date ?: 0,
            src = bitrixArticle.src ?: "",
        )
    } ?: throw IllegalStateException("Не удалось получить список статей")
}
