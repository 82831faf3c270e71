/*
 * Asks in a bottom sheet whether to save changes, runs the callback for the pressed button and
 * then closes. The primary callback must be set before the view is created, or the dialog
 * dismisses itself at once. A flag cleared by either button lets onDismiss tell a button close
 * from any other dismissal.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogSaveChangeBinding

class SaveChangeDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogSaveChangeBinding
    fun setOnPrimaryButtonClicked(onClick: () -> Unit) {
        this.onPrimaryButtonClicked = onClick
    }
    private var onPrimaryButtonClicked: (() -> Unit)? = null
    private var onDismissNotByButton : (() -> Unit)? = null
    /**
     * Starts true and is cleared by each button before its dismiss() call, so onDismiss runs
     * onDismissNotByButton only when neither button closed the sheet.
     */
    private var shouldInvokeOnDismissNotByButton = true
    private var onSecondaryButtonClicked: (() -> Unit)? = null

    fun setOnSecondaryButtonClicked(onClick: () -> Unit) {
        this.onSecondaryButtonClicked = onClick
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogSaveChangeBinding.inflate(inflater, container, false)
        if (onPrimaryButtonClicked == null) {
            dismiss()
        }
        binding.apply {
            title.text = getString(R.string.saveChange)
            buttonPrimary.setOnClickListener {
                // Cleared before dismiss(), because dismiss() leads to onDismiss, which reads this
                // flag.
                shouldInvokeOnDismissNotByButton = false
                onPrimaryButtonClicked?.invoke()
                dismiss()
            }
            buttonSecondary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onSecondaryButtonClicked?.invoke()
                dismiss()
            }
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, with the callback only when it has been set.
        if (shouldInvokeOnDismissNotByButton) {
            onDismissNotByButton?.invoke()
        }
    }

}
