/*
 * Builds a bottom sheet from text and callbacks passed as constructor arguments, with one or two
 * buttons. onCreateView fills the view and wires each button to clear the button-close flag, run
 * its callback and dismiss. setupButtons then reshapes the layout when there is only one button.
 * onDismiss runs onDismissNotByButton only when no button started the close, so at most one of the
 * three callbacks fires per close.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogInfoBinding
import ru.talvito.boobl.utils.gone

/**
 * Content and callbacks arrive through the constructor, so they exist only in the instance created
 * by the caller; a copy that the system restores has neither and closes at once.
 */
class InfoDialog(
    private val title: String = "",
    private val message: String = "",
    private val primaryButtonText: String? = null,
    private val secondaryButtonText: String? = null,
    private val onPrimaryButtonClicked: () -> Unit = {},
    private val onSecondaryButtonClicked: (() -> Unit)? = null,
    private val onDismissNotByButton: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {

    private  lateinit var binding: DialogInfoBinding
    // Both buttons clear this before calling dismiss(). dismiss() leads to onDismiss, which would
    // otherwise also run onDismissNotByButton.
    private var shouldInvokeOnDismissNotByButton = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInfoBinding.inflate(inflater, container, false)
        binding.apply {
            title.text = this@InfoDialog.title
            // An empty message, which is the default, sends the message view to gone() instead of
            // showing blank text.
            if (this@InfoDialog.message.isNotEmpty()) {
                this.message.text = this@InfoDialog.message
            } else this.message.gone()
            // A null label leaves the text that the layout already sets.
            primaryButtonText?.let { this.buttonPrimary.text = it }
            secondaryButtonText?.let { this.buttonSecondary.text = it }

            buttonPrimary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onPrimaryButtonClicked()
                this@InfoDialog.dismiss()
            }
            buttonSecondary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onSecondaryButtonClicked?.invoke()
                this@InfoDialog.dismiss()
            }
        }
        setupButtons()
        return binding.root
    }

    // With no secondary callback, the secondary button is hidden and the primary gets a fixed
    // width and height from dimens. A secondary label alone does not keep that button visible.
    // This must run after inflation because it uses binding.
    private fun setupButtons() {
        if (onSecondaryButtonClicked == null) {
            binding.buttonSecondary.apply {
                visibility = View.GONE
            }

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
        if (savedInstanceState != null) dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldInvokeOnDismissNotByButton) onDismissNotByButton?.invoke()
    }
}
