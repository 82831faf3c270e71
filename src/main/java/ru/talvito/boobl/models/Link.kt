/*
 * Action paired with a link target; sectionCode may be null.
 */
package ru.talvito.boobl.models

data class Link(
    val action: String,
    val link: String,
    val sectionCode: String?
    )
