/*
 * Article summary, an ArticleItem subtype, with id, name, code, date and src.
 */
package ru.talvito.boobl.models

data class Article(
        val id: Int,
        val name: String,
        val code: String,
        val date: Long,
        val src: String
) : ArticleItem()
