/*
 * Immutable record of one child's string fields, and one ChildItem subtype.
 */
package ru.talvito.boobl.models

data class Child(
    val id: String,
    val gender: String,
    val name: String,
    val birth: String,
    val degree: String
) : ChildItem()
