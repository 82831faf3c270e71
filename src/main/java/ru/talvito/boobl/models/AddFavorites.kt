/*
 * Holds a count, a status flag and an error string together.
 */
package ru.talvito.boobl.models

class AddFavorites(
        val count: Int,
        val status: Boolean,
        val errors: String
)
