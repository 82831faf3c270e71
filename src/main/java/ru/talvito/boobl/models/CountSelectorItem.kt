/*
 * Immutable count option with its checked state; equality compares both fields.
 */
package ru.talvito.boobl.models

data class CountSelectorItem(
    val count: Int,
    val isChecked: Boolean
)
