/*
 * Header block for article content, holding name, code, date and image Uri.
 */
package ru.talvito.boobl.models

import android.net.Uri

class ArticleHeader(
        id: Int,
        val name: String,
        val code: String,
        val date: Long,
        val src: Uri
) : ArticleContent(id)
