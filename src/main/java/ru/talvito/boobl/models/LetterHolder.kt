/*
 * BrandsList entry for a letter heading, compared by its letter as a data class.
 */
package ru.talvito.boobl.models

data class LetterHolder(val letter: String) : BrandsList()
