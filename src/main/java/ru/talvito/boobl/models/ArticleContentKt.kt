/*
 * Builds an article's content list: a header block first, then the blocks parsed from its text.
 */
@file:JvmName("ArticleContentKt")

package ru.talvito.boobl.models

import android.net.Uri
import ru.talvito.boobl.utils.UniqueIdGenerator
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.parse

fun DetailArticle.toArticleContent(): List<ArticleContent> {
    // A mutable copy is needed so the header can be inserted in front.
    val content = parse(this.text).toMutableList()
    // Index 0 puts the header first, with a fresh generated id and src turned into a Uri.
    content.add(0, ArticleHeader(
            UniqueIdGenerator.nextId(),
            this.name,
            this.code,
            this.date,
            getUriForBackendImagePath(this.src)
    ))
    return content
}

/**
 * Resolves a backend image path to a Uri through makeLink.
 */
fun getUriForBackendImagePath(imagePath: String): Uri = makeLink(imagePath)
