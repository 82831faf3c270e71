/*
 * Holds a tag with its active flag; isSelected defaults to false and can change.
 */
package ru.talvito.boobl.models

data class FashionTags(
    val id: String,
    val active: Boolean,
    val name: String,
    var isSelected: Boolean = false,
)
