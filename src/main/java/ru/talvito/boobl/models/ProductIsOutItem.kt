/*
 * Immutable choice entry; checked marks whether it is the selected one.
 */
package ru.talvito.boobl.models

data class ProductIsOutItem(
        val id: Long,
        val name: String,
        val description: String,
        val checked: Boolean
)
