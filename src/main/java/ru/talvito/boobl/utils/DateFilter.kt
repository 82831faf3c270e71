/*
 * Keeps text typed into a field in dd.MM.yyyy form: non-digits and pasted non-dates are rejected,
 * dots are inserted as digits are typed, and input stops at ten characters. Any exception turns
 * the edit into an empty replacement.
 */
package ru.talvito.boobl.utils

import android.text.InputFilter
import android.text.Spanned

class DateFilter : InputFilter {
    private val dataRegex =
        Regex("^(0?[1-9]|[12][0-9]|3[01])[.](0?[1-9]|1[012])[.]\\d{4}\$")

    companion object {
        const val RESET = "reset"
    }

    override fun filter(
        src: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dStart: Int,
        dEnd: Int
    ): CharSequence {
        return try {
            // A deletion of several characters returns the removed text, restoring it; a
            // multi-character insertion must match dataRegex as a whole or is dropped.
            when {
                (src.isEmpty() && dEnd - dStart > 1) -> dest.substring(dStart until dEnd)
                (src.isNotEmpty() && end > 1 && !dataRegex.matches(src)) -> ""
                else -> checkChar(src, dest, dStart)
            }
        } catch (exception: Exception) {
            return ""
        }
    }

    /**
     * At dstart 1 or 4 a dot follows the digit unless one is already there; at 2 or 5 one precedes
     * it unless the previous char is '.' (Char(46)). Typing 0, 1, 2 gives "0", "01.", "01.2".
     */
    private fun checkChar(source: CharSequence, dest: Spanned, dstart: Int): CharSequence {
        if (source.isEmpty()) return ""
        return when {
            (source.isEmpty() && dstart < 0) -> {
                dest[dstart].toString()
            }
            (!(Regex("[0-9]").matches(source)) &&
                    source.isNotEmpty() && source.length == 1) -> {
                ""
            }
            ((dest.length == 10) && (source.isNotEmpty())) -> {
                ""
            }
            (source.isEmpty() && listOf(2, 4).contains(dstart)) -> {
                if (dest.length - 1 > dstart) "." else ""
            }
            (listOf(2, 5).contains(dstart)) -> {
                if (dest[dstart - 1] == Char(46)) source else ".$source"
            }
            (listOf(1, 4).contains(dstart)) -> {
                if (source.isEmpty()) "" else {
                    if (dest.length <= dstart || dest[dstart] != Char(46)) "$source."
                    else source
                }
            }
            else -> source.toString()
        }
    }

    private fun reformatDate(date: CharSequence): String {
        if (date == "") {
            return ""
        } else {
            val dataString = StringBuilder(date)
            (listOf(2, 4)).forEach {
                if (dataString[it] != Char(46)) dataString.insert(it, Char(46))
            }
            return dataString.toString()
        }
    }
}
