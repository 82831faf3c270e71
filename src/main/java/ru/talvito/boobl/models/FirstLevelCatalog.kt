/*
 * Top-level catalog entry with an image and a link; isSelected is mutable UI state.
 */
package ru.talvito.boobl.models

data class FirstLevelCatalog(
    val idFLC: String,
    val name: String,
    val imageURI: String,
    val link: String,
    var isSelected: Boolean = false
)
