/*
 * Selectable city; the mutable isChecked counts in equals and hashCode.
 */
package ru.talvito.boobl.models

data class City(
    val name: String?,
    val locationId: Int,
    val sort: Int,
    val letter: Char?,
    val margin: Int,
    var isChecked: Boolean = false
)
