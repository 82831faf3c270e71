/*
 * Shows the same info bottom sheet, but as a no-argument fragment configured through setters after
 * init(). Callers set text, labels and callbacks before the view is created. onCreateView reads
 * those fields once, so setter calls made later do not change a view already shown. The binding
 * lives in _binding between onCreateView and onDestroyView. A button tap clears the button-close
 * flag, runs its callback and dismisses.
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

class InfoTypeDialog() : BottomSheetDialogFragment() {

    private var _binding: DialogInfoBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!
    private var title: String? = null
    private var message: String? = null
    private var primaryButtonText: String? = null
    private var secondaryButtonText: String? = null
    private var onPrimaryButtonClicked: (() -> Unit)? = null
    private var onSecondaryButtonClicked: (() -> Unit)? = null
    private var onDismissNotByButton: (() -> Unit)? = null
    private var shouldInvokeOnDismissNotByButton = true

    companion object {
        const val TAG_INFO_DIALOG = "info_type_dialog"
        /**
         * Returns a fresh instance with every field null; the setters must be called on it before
         * it is shown.
         */
        fun init() = InfoTypeDialog()
    }

    fun setText(titleDialog: String?, messageDialog: String?) {
        // A null title becomes an empty string, but a null message stays null so the message view
        // is hidden. An empty message is shown as empty text.
        this.title = titleDialog ?: ""
        this.message = messageDialog
    }

    fun setButtonText(primaryBtnTxt: String?, secondaryBtnTxt: String?) {
        this.primaryButtonText = primaryBtnTxt
        this.secondaryButtonText = secondaryBtnTxt
    }

    fun setOnPrimaryButtonClicked(click: () -> Unit) {
        this.onPrimaryButtonClicked = click
    }

    fun setOnSecondaryButtonClicked(click: () -> Unit) {
        this.onSecondaryButtonClicked = click
    }

    /**
     * This callback runs only when the dialog closes without a button tap, as gated in onDismiss.
     */
    fun setOnDismissClicked(click: () -> Unit) {
        this.onDismissNotByButton = click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInfoBinding.inflate(inflater, container, false)

        binding.apply {
            title.text = this@InfoTypeDialog.title
            if (this@InfoTypeDialog.message != null) {
                message.text = this@InfoTypeDialog.message
            } else message.gone()
            primaryButtonText?.let { buttonPrimary.text = it }
            secondaryButtonText?.let { buttonSecondary.text = it }
            buttonPrimary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onPrimaryButtonClicked?.invoke()
                this@InfoTypeDialog.dismiss()
            }
            buttonSecondary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onSecondaryButtonClicked?.invoke()
                this@InfoTypeDialog.dismiss()
            }
        }

        setupButtons()

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldInvokeOnDismissNotByButton) onDismissNotByButton?.invoke()
    }

    private fun setupButtons() {
        // Visibility follows the callback, not the label. If secondaryButtonText is set but
        // setOnSecondaryButtonClicked was never called, the button is still hidden and the primary
        // button gets fixed dimens.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the view hierarchy after the view is
        // destroyed.
        _binding = null
    }
}
