/*
 * Numbered text entry of article content; styleId defaults to 0, and toString returns the text.
 */
package ru.talvito.boobl.models

class HtmlNumberMarkerOrange(
    id: Int,
    val text: String,
    val styleId: Int = 0,
    val number: Int
) : ArticleContent(id) {

    override fun toString(): String {
        return text
    }
}
