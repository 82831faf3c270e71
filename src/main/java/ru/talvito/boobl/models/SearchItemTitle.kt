/*
 * Search row that carries only a title string, for example a group heading.
 */
package ru.talvito.boobl.models

data class SearchItemTitle(
    val title: String
) : SearchItem()
