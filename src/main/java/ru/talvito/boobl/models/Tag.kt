/*
 * Immutable tag with id, name, code and a selected flag, compared by value as a data class.
 */
package ru.talvito.boobl.models

data class Tag(
    val id: String,
    val name: String,
    val code: String,
    val selected: Boolean
)
