/*
 * Cart item that carries just a title string.
 */
package ru.talvito.boobl.models

data class TitleCartItem(
    val title: String
) : CartItem()
