/*
 * Shows a bottom sheet with a title, a message and two buttons whose texts all come from string
 * resources, and passes a tap on either button to a callback the caller set beforehand.
 * setOnPrimaryButtonClicked must be called before the view is built. Each button tap clears
 * shouldInvokeOnDismissNotByButton, runs its callback and then dismisses, so onDismiss can tell a
 * button close from any other close.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogDownloadImageBinding

class DownloadImageDialog() : BottomSheetDialogFragment() {

    private lateinit var binding: DialogDownloadImageBinding
    private var onPrimaryButtonClicked: (() -> Unit)? = null
    private var onSecondaryButtonClicked: (() -> Unit)? = null
    private var onDismissNotByButton: (() -> Unit)? = null
    /**
     * Stays true for any close not started by a button, so only those closes reach
     * onDismissNotByButton in onDismiss.
     */
    private var shouldInvokeOnDismissNotByButton = true

    companion object {
        const val DOWNLOAD_IMAGE_DIALOG = "download_image_dialog"
    }
    fun setOnPrimaryButtonClicked(click: () -> Unit) {
        this.onPrimaryButtonClicked = click
    }

    fun setOnSecondaryButtonClicked(click: () -> Unit) {
        this.onSecondaryButtonClicked = click
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDownloadImageBinding.inflate(inflater, container, false)

        // An instance rebuilt by the system through the empty constructor has no callbacks, so it
        // closes itself here; the view below is still inflated and returned.
        if (onPrimaryButtonClicked == null) this.dismiss()

        binding.apply {
            title.text = getString(R.string.titleDownLoadImageDialog)
            message.text = getString(R.string.messageDownLoadImageDialog)
            buttonPrimary.text = getString(R.string.addGalleryImage)
            buttonSecondary.text = getString(R.string.addCameraImage)
            buttonPrimary.setOnClickListener {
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
        // The style is set in onCreate because it must be in place before the dialog window is
        // created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldInvokeOnDismissNotByButton) onDismissNotByButton?.invoke()
    }
}
