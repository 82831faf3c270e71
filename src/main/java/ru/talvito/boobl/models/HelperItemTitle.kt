/*
 * Helper list heading that carries a title and an icon string.
 */
package ru.talvito.boobl.models

data class HelperItemTitle(
    val title: String,
    val icon: String
): HelperItem()
