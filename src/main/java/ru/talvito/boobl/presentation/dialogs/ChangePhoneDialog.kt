/*
 * Bottom sheet that shows an optional title and message, colours the tail of the message, and
 * opens the dialer with a fixed number when the message is tapped. Callers call setText and, if
 * wanted, setOnClickDismissNotByButton before showing it, because onCreateView reads those fields
 * only once. The flag is cleared on the message tap, so onDismiss runs the callback for every
 * other kind of closing.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogChangePhoneBinding
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class ChangePhoneDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogChangePhoneBinding
    private var title: String? = null
    private var message: String? = null

    // вызывается, если диалог закрыт не по кнопке
    private var onDismissNotByButton: (() -> Unit)? = null

    // диалог закрыт не по кнопке
    private var shouldInvokeOnDismissNotByButton = true

    /**
     * Later calls do not update views that already exist.
     */
    fun setText(titleDialog: String?, messageDialog: String?) {
        title = titleDialog
        message = messageDialog
    }

    fun setOnClickDismissNotByButton(click: () -> Unit) {
        onDismissNotByButton = click
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogChangePhoneBinding.inflate(inflater, container, false)
        // An empty string is treated like null, and its view is hidden.
        if (!title.isNullOrEmpty()) {
            binding.title.text = title
            visible(binding.title)
        } else {
            gone(binding.title)
        }
        binding.message.setOnClickListener {
            // The flag must be cleared before dismiss(), because dismissing triggers onDismiss,
            // which checks it.
            shouldInvokeOnDismissNotByButton = false
            openPhone()
            dismiss()
        }
        if (!message.isNullOrEmpty()) {
            visible(binding.message)
            // последние 17 символов сообщения (номер телефона) выделяются цветом
            val start = message?.length.orZero() - 17
            val spannable = SpannableString(message)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireActivity(), R.color.orange)
                ),
                start, message?.length.orZero(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.message.text = spannable
        } else {
            gone(binding.message)
        }
        if (message.isNullOrEmpty() && title.isNullOrEmpty()) {
            // The flag is still true at this point, so this dismissal also fires
            // onDismissNotByButton.
            dismiss()
        }
        return binding.root
    }




    private fun openPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:8 (800) 000\u201300\u201300"))
        binding.root.context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for back presses, outside taps and programmatic dismiss() alike, unless the
        // message tap cleared the flag.
        if (shouldInvokeOnDismissNotByButton) {
            onDismissNotByButton?.invoke()
        }
    }
}
