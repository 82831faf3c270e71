/*
 * Rejects any text field edit whose resulting text would contain anything other than Cyrillic
 * letters, Ё and ё included.
 */
package ru.talvito.boobl.utils

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.Regex

class NameFilter : InputFilter {

    companion object {
        const val LAST_SYMBOL_COUNT = 1
        const val EMPTY = ""

        val nameRegex = Regex("[\\u0401\\u0451\\u0410-\\u044f]*")
    }

    /**
     * Builds the text the edit would produce; returning "" cancels the edit and null keeps it, so
     * pasting "Анна1" is rejected whole, while deletions always pass since the empty text matches.
     */
    override fun filter(src: CharSequence, start: Int, end: Int, dest: Spanned, dStart: Int, dEnd: Int): CharSequence? {
        val sourceText = StringBuilder(dest.toString()).apply {
            replace(dStart, dEnd, src.subSequence(start, end).toString())
        }

        if (!nameRegex.matches(sourceText.toString())) {
            return EMPTY
        }

        return null
    }

    private fun checkChar(src: CharSequence): CharSequence {
        return if (!nameRegex.matches(src) && src.isNotEmpty()) {
            src.dropLast(LAST_SYMBOL_COUNT)
        } else {
            src.toString()
        }
    }
}
