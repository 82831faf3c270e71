/*
 * Sealed base for article content blocks; shouldShowLine defaults to false and position to 0.
 */
package ru.talvito.boobl.models

sealed class ArticleContent(val id: Int, val shouldShowLine: Boolean = false, val position: Int = 0)
