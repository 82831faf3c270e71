/*
 * A numeric text field whose cursor and typed text are invisible and whose selection is held at
 * the end of the text.
 */
package app.payment

import android.content.Context
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import spay.sdk.R

internal class HiddenInputEditText(context: Context) : AppCompatEditText(context) {
    init {
        configure(context)
    }

    fun configure(context: Context) {
        isCursorVisible = false //hide cursor
        setTextColor(context.resources.getColor(R.color.spay_transparent)) //hide text
        setBackgroundDrawable(null) //make text field transparent
        inputType = InputType.TYPE_CLASS_NUMBER
        setSelectAllOnFocus(false)
        setTextIsSelectable(false)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = text
        // A selection that is not a caret at the end is moved back to the end. The return skips
        // the super call for the rejected range.
        if (text != null) if (selStart != text.length || selEnd != text.length) { //prevent choosing text to change
            setSelection(text.length, text.length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
