/*
 * Numbered image entry of article content, built from an image address.
 */
package ru.talvito.boobl.models

import android.net.Uri
import ru.talvito.boobl.utils.makeLink

class HtmlNumberMarkerImage(
    id: Int,
    private val imageUrl: String,
    val number: Int
) : ArticleContent(id) {

    /**
     * Computed once at construction; toString still returns the raw imageUrl string.
     */
    val imageUri: Uri = makeLink(imageUrl)

    override fun toString(): String {
        return imageUrl
    }
}
