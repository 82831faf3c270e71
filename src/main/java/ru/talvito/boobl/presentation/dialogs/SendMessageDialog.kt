/*
 * Shows a configurable confirmation bottom sheet with a title, a message and up to two buttons,
 * each of which runs its callback and then dismisses. Callers set the texts and the primary
 * callback before showing. onCreateView fills the views, falling back to string resources for
 * anything not set, and then setupButtons adjusts the layout. Without a primary callback, the
 * dialog dismisses as soon as its view is created.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogSendMessageBinding

class SendMessageDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogSendMessageBinding
    private var onSecondaryButtonClicked: (() -> Unit)? = null
    private var onPrimaryButtonClicked: (() -> Unit)? = null
    private var title: String? = null
    private var message: String? = null
    private var primaryButtonText: String? = null
    /**
     * Defaults to an empty string, not null, which the view code shows as the cancel label and
     * which keeps the secondary button visible.
     */
    private var secondaryButtonText: String? = ""

    /**
     * Null arguments become empty strings, so once this is called the resource fallbacks for title
     * and message no longer apply, and a null title shows blank.
     */
    fun setText(titleDialog: String?, messageDialog: String?) {
        this.title = titleDialog ?: ""
        this.message = messageDialog ?: ""
    }

    fun setButtonText(primaryBtnTxt: String?, secondaryBtnTxt: String?) {
        this.primaryButtonText = primaryBtnTxt ?: ""
        this.secondaryButtonText = secondaryBtnTxt ?: ""
    }
    fun setOnPrimaryButtonClicked(onClick: () -> Unit) {
        this.onPrimaryButtonClicked = onClick
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogSendMessageBinding.inflate(inflater, container, false)
        if (onPrimaryButtonClicked == null) {
            dismiss()
        }
        binding.apply {
            title.text = this@SendMessageDialog.title ?: getString(R.string.delete)
            message.text = this@SendMessageDialog.message ?: getString(R.string.areYouSure)
            buttonPrimary.text = primaryButtonText ?: getString(R.string.buttonOk)
            // Null and empty both fall back to the cancel string, so setButtonText(x, null) still
            // shows a labelled secondary button.
            buttonSecondary.text =
                if (secondaryButtonText.isNullOrEmpty()) getString(R.string.cancel) else secondaryButtonText
            buttonPrimary.setOnClickListener {
                onPrimaryButtonClicked?.invoke()
                dismiss()
            }
            buttonSecondary.setOnClickListener {
                onSecondaryButtonClicked?.invoke()
                dismiss()
            }
        }
        setupButtons()
        return binding.root
    }

    private fun setupButtons() {
        // Only a null secondary text hides that button. The primary button then gets fixed width
        // and height from dimension resources in place of its layout parameters.
        if (secondaryButtonText == null) {
            binding.buttonSecondary.visibility = View.GONE
            val params = LinearLayout.LayoutParams(
                resources.getDimension(R.dimen.dialogButtonWidth).toInt(),
                resources.getDimension(R.dimen.dialogButtonHeight).toInt()
            )
            binding.buttonPrimary.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    companion object {
        const val TAG_SEND_MESSAGE = "save_message"
    }
}
