/*
 * Title and text pair holding the content of one helper detail.
 */
package ru.talvito.boobl.models

data class HelperDetail(
    val title: String,
    val text: String,
)
