/*
 * Numbered article marker with a style id; toString returns its text.
 */
package ru.talvito.boobl.models

class HtmlNumberMarker(
	id: Int,
	val text: String,
	val styleId: Int = 0,
	val number: Int
) : ArticleContent(id) {

	override fun toString(): String {
		return text
	}
}
