/*
 * Search row that points to a section by its title and code.
 */
package ru.talvito.boobl.models

data class SearchItemSection(
    val title: String,
    val code: String
) : SearchItem()
