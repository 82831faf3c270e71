/*
 * A list-item block of an article; toString yields its text unchanged.
 */
package ru.talvito.boobl.models

class HtmlMarker(
	id: Int,
	val text: String
) : ArticleContent(id) {

	override fun toString(): String {
		return text
	}
}
