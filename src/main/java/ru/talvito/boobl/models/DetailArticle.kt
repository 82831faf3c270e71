/*
 * Holds one article's id, name, code, Long date, source and text.
 */
package ru.talvito.boobl.models

class DetailArticle(
    val id: Int,
    val name: String,
    val code: String,
    val date: Long,
    val src: String,
    val text: String,
)
