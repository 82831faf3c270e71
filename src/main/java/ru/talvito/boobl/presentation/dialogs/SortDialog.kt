/*
 * Shares ShowcaseViewModel with the activity, so the sort options and the reload act on the same
 * list as the showcase screen. CartViewModel is needed only to build that view model through its
 * factory. SortAdapter receives the view model, which applies the chosen sort, and a callback that
 * dismisses the sheet.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogSortBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.SortAdapter
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel

/**
 * Bottom sheet with the sort options of the list loaded in the activity-scoped ShowcaseViewModel;
 * choosing one reloads that list and closes the sheet.
 */
class SortDialog : BottomSheetDialogFragment() {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cartVM: CartViewModel by activityViewModels { CartViewModel.Factory(mainActivityVM) }
    /**
     * The factory is used only if the activity has no ShowcaseViewModel yet; otherwise the
     * existing one, with its loaded section, is returned.
     */
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(mainActivityVM, cartVM)
    }

    private lateinit var binding: DialogSortBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSortBinding.inflate(inflater, container, false)

        val adapter = SortAdapter(showcaseVM) { dismiss() }
        binding.recyclerView.adapter = adapter
        // Adds the dividers between the sort rows.
        binding.recyclerView.addItemDecoration(ThemeItemDecoration(resources))

        // The option the server reports as current is marked, so choosing it again does nothing.
        val section = showcaseVM.section
        // onEach sets the flag on the sort objects in place and returns the same list. With no
        // section or no sorts, the list is empty and the sheet shows no options.
        adapter.submitList(section?.sort.orEmpty().onEach {
            // A row is marked only when both code and order match, so the same code sorted the
            // other way stays unmarked.
            it.isSelected = it.code == section?.currentSort?.code && it.order == section?.currentSort?.order
        })

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
