package ru.talvito.boobl.models

/**
 * A fourth-level heading block of an article; toString gives the text that the article view
 * inserts as HTML.
 */
class HtmlTitleH4(
	id: Int,
	val text: String,
	shouldShowLine: Boolean = false,
	position: Int = 0
) : ArticleContent(id, shouldShowLine, position) {

	override fun toString(): String {
		return text
	}
}
