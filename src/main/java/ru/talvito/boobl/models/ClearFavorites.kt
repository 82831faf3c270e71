/*
 * Status flag plus error text; a plain class, so equality is by reference.
 */
package ru.talvito.boobl.models

class ClearFavorites(
    val status: Boolean,
    val errors: String
)
