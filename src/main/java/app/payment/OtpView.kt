/*
 * Shows a one-time code: keystrokes go to a hidden input, and a listener mirrors its text into a
 * TextView added on top of it.
 */
package app.payment

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/**
 * The OTP code field: the digits are typed into a hidden numeric input and shown in a text view
 * over it.
 */
internal class OtpView(context: Context) : FrameLayout(context) {
    val input = HiddenInputEditText(context)
    val code = TextView(context)

    init {
        addView(input)
        addView(code)
        // Runs after every change, including one made by setOTP, so the label always matches the
        // input; a null Editable becomes the empty string.
        input.doAfterTextChanged { code.text = it?.toString().orEmpty() }
    }

    /** Puts a whole code into the field, as if it had been typed. */
    fun setOTP(otp: String) = input.setText(otp)
}
