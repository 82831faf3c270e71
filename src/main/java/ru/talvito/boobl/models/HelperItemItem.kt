/*
 * Helper list entry with a name and code; isLastItem is mutable and defaults to false.
 */
package ru.talvito.boobl.models

data class HelperItemItem(
    val name: String,
    val code: String,
    var isLastItem: Boolean = false,
): HelperItem()
