/*
 * Android InputFilter that keeps a phone field in the form "+7 (XXX) XXX-XX-XX". filter settles
 * whole-string inserts and multi-character deletions, then checkChar chooses a replacement from
 * the cursor offset, adding the bracket, space and dashes as digits arrive. Pasted numbers in the
 * right format are normalised by reformatPhone. Any exception yields an empty replacement.
 */
package ru.talvito.boobl.utils

import android.text.InputFilter
import android.text.Spanned

class PhoneFilter : InputFilter {

    companion object {
        /**
         * Matches a full formatted number starting with 8, 7 or +7, for example "8 (912)
         * 345-67-89".
         */
        val phoneRegex = "^(\\+?7|8)\\s\\(?\\d{3}\\)\\s\\d{3}-\\d{2}-\\d{2}\$".toRegex()
        /**
         * When this exact text passes through the filter, nothing is inserted.
         */
        const val RESET = "reset"
        /**
         * Splits the string at fixed indices: "79123456789" gives "+7 (912) 345-67-89". A shorter
         * string throws in substring and is returned unchanged, and characters past index 10 are
         * dropped.
         */
        fun formatRawPhone(rawPhone: String): String {
            return try {
                val prefix = rawPhone[0]
                val firstPart = rawPhone.substring(1,4)
                val secondPart = rawPhone.substring(4,7)
                val thirdPart = rawPhone.substring(7,9)
                val fourPart = rawPhone.substring(9,11)
                "+$prefix ($firstPart) $secondPart-$thirdPart-$fourPart"
            } catch (e: Exception) {
                rawPhone
            }
        }
    }

    /**
     * Returns the text that replaces src. An empty result drops an insertion, and for a deletion,
     * returning the removed slice keeps it. Deleting more than one character is undone, and a
     * multi-character insertion that does not match phoneRegex is rejected.
     */
    override fun filter(src: CharSequence, start: Int, end: Int, dest: Spanned, dStart: Int, dEnd: Int): CharSequence {
        return try {
            when {
                (src.isEmpty() && dEnd - dStart > 1) -> dest.substring(dStart until dEnd)
                (src.isNotEmpty() && end > 1 && !phoneRegex.matches(src)) -> ""
                else -> return checkChar(src, dest, dStart)
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun checkChar(src: CharSequence, dest: Spanned, dStart: Int): CharSequence {
        return when {

            src == RESET -> ""

            // A deletion anywhere before the final character is undone by returning the removed
            // character, so only the last character can be erased. Insertions in the middle are
            // rejected.
            src.isEmpty() && dStart < 4 -> dest[dStart].toString()

            dStart < (dest.length - 1) && src.isEmpty() -> dest[dStart].toString()

            dStart < dest.length -> ""

            !src.matches("[0-9]".toRegex()) && src.isNotEmpty() && src.length == 1 -> ""

            dest.isEmpty() && src.length >= 11 && phoneRegex.matches(src) -> reformatPhone(src)

            // 18 is the length of a complete "+7 (XXX) XXX-XX-XX", so any further input is
            // refused.
            dest.length == 18 && src.isNotEmpty() -> ""

            // A first character of 8, + or 7 only opens the prefix. Any other first character,
            // such as "9", becomes "+7 (9".
            dest.isEmpty() && src in listOf("8", "+", "7") -> "+7 ("

            dest.isEmpty() -> {
                return "+7 ($src"
            }

            src.isEmpty() && dStart == 7 -> {
                if (dest.length - 1 > dStart)
                    return " "
                else
                    return ""
            }

            src.isEmpty() && dStart == 8 -> {
                if (dest.length - 1 > dStart)
                    return " "
                else
                    return ""
            }

            src.isEmpty() && dStart in listOf(12, 15) -> {
                if (dest.length - 1 > dStart)
                    return "-"
                else
                    return ""
            }

            // Offsets 7, 8, 12 and 15 are separator slots: a digit typed there gets a missing ")
            // ", space or dash prepended.
            dStart == 7 -> {
                if (dest[(dStart-1)] != '-')
                    return ") $src"
                else
                    return src
            }

            dStart == 8 -> {
                if (dest[(dStart-1)] != '-')
                    return " $src"
                else
                    return src
            }

            dStart in listOf(12, 15) -> {
                if (dest[(dStart - 1)] != '-')
                    return "-$src"
                else
                    return src
            }

            // Index 6 holds the third area digit, so typing there appends ") "; likewise, digits
            // at 11 and 14 append "-".
            dStart == 6 -> {
                when {
                    src.isEmpty() -> ""
                    dest.length > dStart -> if (dest[dStart] != ')') "$src) " else src
                    else -> "$src) "
                }
            }

            dStart in listOf(11, 14) -> {
                when {
                    src.isEmpty() -> ""
                    dest.length > dStart -> if (dest[dStart] != '-') "$src-" else src
                    else -> "$src-"
                }
            }

            src.isEmpty() -> ""

            else -> return src.toString()
        }
    }

    /**
     * Normalises a pasted match. A leading 8 or 7 becomes "+7", then ") " is inserted at 7 and
     * dashes at 12 and 15 where they are missing. For example, "8 (912) 345-67-89" becomes "+7
     * (912) 345-67-89".
     */
    private fun reformatPhone(phone: CharSequence): String {
        if (phone == "") return ""
        val builder =  StringBuilder(phone)
        if (builder.first() == '8' || builder.first() == '7')
            builder.replace(0, 1, "+7")
        if (builder[7] != ')')
            builder.replace(7, 7, ") ")
        listOf(12, 15).forEach {
            if (builder[it] != '-')
                builder.insert(it, '-')
        }
        return builder.toString()
    }

}
