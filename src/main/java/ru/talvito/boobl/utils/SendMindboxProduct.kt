/*
 * Immutable product data: an id, the price as text, and a favorite flag.
 */
package ru.talvito.boobl.utils

data class SendMindboxProduct(
    val id: String,
    val price: String,
    val isFavorite: Boolean
)
