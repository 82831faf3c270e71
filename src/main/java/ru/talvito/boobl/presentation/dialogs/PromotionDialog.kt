/*
 * Shows a promotion's HTML description in a bottom sheet, reading it from the activity-scoped
 * showcase view model instead of fragment arguments. onCreate sets the sheet theme, onCreateView
 * inflates the binding and enables JavaScript before any content loads, and onViewCreated loads
 * the description.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogPromotionBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel

class PromotionDialog() : BottomSheetDialogFragment() {
    private lateinit var binding : DialogPromotionBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Activity-scoped, so this dialog shares the instance other fragments of the activity use; the
     * factory runs only if none exists yet, and it reads mainActivityVM first.
     */
    private val cartVM : CartViewModel by activityViewModels {
        CartViewModel.Factory(
            mainActivityVM
        )
    }
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            mainActivityVM,
            cartVM
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPromotionBinding.inflate(inflater, container, false)
        setupWebView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val desc = showcaseVM.promotionDetailDescription
        // A missing description requests dismissal, but the load below still runs with an empty
        // string.
        if (desc == null) {
            dismiss()
        }
        binding.webView.loadDataWithBaseURL("", desc ?: "", "text/html", "UTF-8", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
    }
}
