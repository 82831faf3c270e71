/*
 * Menu entry pairing a name and icon string with a deeplink.
 */
package ru.talvito.boobl.models

data class Menu(
    val name: String,
    val icon: String,
    val deeplink: String
    )
