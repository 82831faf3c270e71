/*
 * Main page item that carries a list of Article summaries.
 */
package ru.talvito.boobl.models

data class ArticleHolder(
        val articles: List<Article>
) : MainPageItem()
