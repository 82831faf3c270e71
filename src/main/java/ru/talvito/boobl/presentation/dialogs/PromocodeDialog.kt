/*
 * Shows a bottom sheet with a title, a message and a promo code, and copies the code to the
 * clipboard with a toast when the code or the copy button is tapped. The caller supplies the texts
 * through setText before the sheet is shown. Those texts live in plain fields, so
 * onSaveInstanceState writes them to the bundle and onCreate reads them back when the fragment is
 * recreated. The binding exists only between onCreateView and onDestroyView.
 */
package ru.talvito.boobl.presentation.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogPromocodeBinding

class PromocodeDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG_PROMO_DIALOG = "promocode_dialog"
    }

    private var _binding: DialogPromocodeBinding? = null
    private val binding get() = _binding!!

    /**
     * These fields hold only the values given to setText, so they are empty after recreation until
     * onCreate restores them from the bundle.
     */
    private var title: String? = null
    private var message: String? = null
    private var promocode: String? = null

    /**
     * Must be called before the view is created; the values are kept in the saved instance state,
     * so a recreated fragment shows the same texts.
     */
    fun setText(title: String, message: String, promo: String) {
        this.title = title
        this.message = message
        promocode = promo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // A value found in the bundle wins, and the field is kept when the bundle is null or has
        // no such key. For example, on the first show there is no bundle and the setText values
        // remain, while after a rotation "extra_title" brings back the title.
        title = savedInstanceState?.getString("extra_title") ?: title
        message = savedInstanceState?.getString("extra_message") ?: message
        promocode = savedInstanceState?.getString("extra_promocode") ?: promocode
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("extra_title", title)
        outState.putString("extra_message", message)
        outState.putString("extra_promocode", promocode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPromocodeBinding.inflate(inflater, container, false)

        binding.title.text = title
        binding.message.text = message
        binding.promocode.text = promocode
        binding.promocode.setOnClickListener(onClickedListener)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.promocode.setOnClickListener(onClickedListener)
        // The code text and the copy button share one handler, so tapping either one copies the
        // same code.
        binding.copyBtn.setOnClickListener(onClickedListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding on to the destroyed view, and
        // binding must not be read after this point.
        _binding = null
    }

    /**
     * Copies the promocode field rather than the text on screen, so the two can differ only if the
     * field changes after the view is built.
     */
    private val onClickedListener: (View) -> Unit = {
        val clipboard = requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText("label", promocode)

        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)

        Toast.makeText(requireContext(), getString(R.string.promoIsCopy), Toast.LENGTH_SHORT).show()
    }
}
