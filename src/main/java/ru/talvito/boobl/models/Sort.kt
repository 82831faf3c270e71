/*
 * Sort option with a nullable name, a code, an order and a mutable selected flag.
 */
package ru.talvito.boobl.models

class Sort(
    val name: String?,
    val code: String,
    val order: String,
    var isSelected: Boolean = false
)
