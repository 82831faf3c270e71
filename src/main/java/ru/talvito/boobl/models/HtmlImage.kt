/*
 * Image article content: imageUri is derived once at construction, and toString returns the raw
 * URL.
 */
package ru.talvito.boobl.models

import android.net.Uri
import ru.talvito.boobl.utils.makeLink

class HtmlImage(
	id: Int,
	private val imageUrl: String
): ArticleContent(id) {

	val imageUri: Uri? = imageUrl.makeLink()

	override fun toString(): String {
		return imageUrl
	}
}
