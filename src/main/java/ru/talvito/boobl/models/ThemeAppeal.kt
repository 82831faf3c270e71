/*
 * Appeal theme option whose only mutable field is isSelected, which starts as false.
 */
package ru.talvito.boobl.models

data class ThemeAppeal(
    val id: String,
    val code: String,
    val value: String,
    var isSelected: Boolean = false
)
