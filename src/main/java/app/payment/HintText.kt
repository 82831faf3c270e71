/*
 * Text that becomes characters only when a Context is given, either as a literal, a resource or a
 * formatted resource. HintTextFormatter resolves it for display.
 */
package app.payment

import android.content.Context
import androidx.annotation.StringRes

/** A text to show: a plain string, a string resource, or a resource formatted with arguments. */
sealed class HintText {
    data class Plain(val text: String) : HintText()
    data class Resource(@StringRes val resId: Int) : HintText()
    data class FormattedText(@StringRes val resId: Int, val formatArgs: List<Any?>) : HintText()
}

typealias FormattedText = HintText.FormattedText

/** Builds a HintText from a plain value. */
object TextFactory {
    /** The value as plain text; the fallback when the value is blank. */
    @JvmStatic
    fun createText(value: String, kind: String, fallback: String): HintText =
        HintText.Plain(value.ifBlank { fallback })
}

/** Turns a HintText into the characters shown, or a resource into a HintText. */
object HintTextFormatter {
    @JvmStatic
    fun format(@StringRes resId: Int): HintText = HintText.Resource(resId)

    @JvmStatic
    fun format(text: HintText, context: Context): CharSequence = when (text) {
        is HintText.Plain -> text.text
        is HintText.Resource -> context.getString(text.resId)
        is HintText.FormattedText -> context.getString(text.resId, *text.formatArgs.map { it ?: "" }.toTypedArray())
    }
}
