/*
 * Shows a bottom sheet for a network outcome, reusing the info dialog layout. A caller may supply
 * text through setText and setButtonText, or supply a NetworkState through setNetworkState. When a
 * state is set, onCreateView lets the private setText overload replace the title, message and
 * labels from resources before binding them. Callbacks are set as in the other dialogs. The
 * secondary button's visibility depends only on whether a secondary callback was set. The binding
 * is held in _binding from onCreateView until onDestroyView.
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
import ru.talvito.boobl.utils.NetworkState

class NetworkStateDialog() : BottomSheetDialogFragment() {

    private var _binding: DialogInfoBinding? = null
    private val binding get() = _binding!!
    private var title: String? = null
    private var message: String? = null
    private var primaryButtonText: String? = null
    private var secondaryButtonText: String? = null
    private var onPrimaryButtonClicked: (() -> Unit)? = null
    private var onSecondaryButtonClicked: (() -> Unit)? = null
    private var onDismissNotByButton: (() -> Unit)? = null
    private var shouldInvokeOnDismissNotByButton = true
    /**
     * Null means the caller's own texts are used; any value makes onCreateView overwrite them.
     */
    private var networkState: NetworkState? = null

    companion object {
        const val TAG_STATE_DIALOG = "state_dialog"
        fun init() = NetworkStateDialog()
    }

    fun setText(titleDialog: String?, messageDialog: String?) {
        this.title = titleDialog ?: ""
        // Here a null message becomes empty text, and this class never hides the message view.
        this.message = messageDialog ?: ""
    }

    fun setNetworkState(networkStateDialog: NetworkState) {
        this.networkState = networkStateDialog
    }

    /**
     * This overload is chosen over the public setText by its NetworkState parameter type. ERROR
     * sets only the primary label, so a secondary label set earlier stays. FAILURE sets both
     * labels. Any other state throws IllegalStateException through error().
     */
    private fun setText(networkStateDialog: NetworkState) {
        when (networkStateDialog) {
            NetworkState.ERROR -> {

                this.title = context?.resources?.getString(R.string.serverErrorDialogTitle)
                this.message = context?.resources?.getString(R.string.serverErrorDialogMessage)
                this.primaryButtonText = getString(R.string.buttonOk)
            }
            NetworkState.FAILURE -> {
                this.title = getString(R.string.networkFailureDialogTitle)
                this.message = getString(R.string.networkFailureDialogMessage)
                this.primaryButtonText = getString(R.string.buttonRepeat)
                this.secondaryButtonText = getString(R.string.buttonCancel)
            }
            else -> error("Не передано значение networkState")
        }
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
            // This runs before the assignments below, so the state texts override anything set by
            // setText and setButtonText. The qualified this selects the fragment's setText rather
            // than a binding member.
            this@NetworkStateDialog.networkState?.let { this@NetworkStateDialog.setText(it) }
            title.text = this@NetworkStateDialog.title
            message.text = this@NetworkStateDialog.message
            primaryButtonText?.let { buttonPrimary.text = it }
            secondaryButtonText?.let { buttonSecondary.text = it }
            buttonPrimary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onPrimaryButtonClicked?.invoke()
                this@NetworkStateDialog.dismiss()
            }
            buttonSecondary.setOnClickListener {
                shouldInvokeOnDismissNotByButton = false
                onSecondaryButtonClicked?.invoke()
                this@NetworkStateDialog.dismiss()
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
        // For NetworkState.FAILURE the secondary label is set, but the button stays hidden unless
        // setOnSecondaryButtonClicked was called. In that case the primary button gets fixed
        // dimens.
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
        // The binding getter throws from this point on, until onCreateView inflates again.
        _binding = null
    }
}
