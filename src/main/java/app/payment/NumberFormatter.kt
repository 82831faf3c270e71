/*
 * Long and Int helpers. formatAmount writes hundredths with a comma decimal separator and
 * space-grouped thousands. The rest are shortcuts for null-to-zero and comparison, with static
 * wrappers for Java-style callers.
 */
package app.payment

/**
 * Amount is in hundredths: 123456 gives "1 234,56", 100 gives "1", 5 gives "0,05", 0 gives "0".
 */
public fun Long.formatAmount(amount: Long = this): String {
    var text = amount.toString()

    var sign = 1
    if (amount < 0L) {
        text = text.removePrefix(prefix = "-")
        sign = -1
    }

    // With exactly two digits, the fraction is the whole number, so 12 gives "0,12" and -12 gives
    // "-0,12".
    if (text.length == 2 && amount != 0L) {
        text = "0,$text"

        if (sign == -1) text = "-$text"
    } else if (text.length > 2 && amount != 0L) {
        text =
            text.replaceRange(
                text.length - 2,
                text.length - 2,
                ","
            )

        var count2 = 0
        // Walks left from the last integer digit, before the comma and the two decimals. Every
        // third digit gets a space inserted before it, unless it is the first digit. For example,
        // "1234,56" gets a space at i=1 and becomes "1 234,56". Inserting at i only shifts
        // characters to the right of i, so the lower indices still to be visited stay valid.
        for (i in text.length - 1 - 3 downTo 0) {
            count2++
            if (count2 != 0 && count2 % 3 == 0 && i != 0) {
                text = text.replaceRange(i, i, " ")
            }
        }

        // A zero fraction is removed together with its comma, so "1,00" becomes "1", while "1,50"
        // stays as it is.
        if ((text[text.length - 1] == '0') && (text[text.length - 2] == '0')) {
            text = text.removeRange(
                startIndex = text.length - 3,
                text.length
            )
        }

        if (sign == -1) text = "-$text"
    } else {
        if (amount == 0L) {
            text = "0"
        } else {
            // A single digit is a number of hundredths, e.g. 7 gives "0,07".
            text = "0,0$text"

            if (sign == -1) text = "-$text"
        }
    }

    return text
}

public fun Long?.orZero(): Long = this ?: 0L

public fun Int?.orZero(): Int = this ?: 0

public fun Int?.isGreaterThan(value: Int): Boolean = this != null && this > value

public fun Int?.intOrZero(): Int = orZero()

public fun Long?.longOrZero(): Long = orZero()

public fun String.parseInt(): Int? = toIntOrNull()

/** Static forms of the helpers above, as the Java-style callers use them. */
object NumberFormatter {
    @JvmStatic
    fun longOrZero(value: Long?): Long = value.orZero()

    @JvmStatic
    fun isGreaterThan(value: Int?, other: Int): Boolean = value.isGreaterThan(other)
}
