/*
 * Shows a bottom sheet listing the items from MakeOrderViewModel.productIsOutItemList, reusing the
 * payment-types layout with its own title. If that list is null or empty, the sheet dismisses
 * itself instead of showing it. On apply, the id of the checked item is passed to
 * setProductIsOutItem and the sheet closes. Both view models are activity-scoped, so this state is
 * shared with the order screen.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogPaymentTypesBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.ProductIsOutAdapter
import ru.talvito.boobl.utils.LinearRvItemDecorations

class ProductIsOutDialog : BottomSheetDialogFragment() {

    private var _binding: DialogPaymentTypesBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout.
     */
    private val binding: DialogPaymentTypesBinding get() = _binding!!

    private val mainActivityVM: MainActivityViewModel by activityViewModels()

    /**
     * The factory needs MainActivityViewModel, so that view model is resolved first and the same
     * activity-wide MakeOrderViewModel is returned to every fragment that asks for it.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPaymentTypesBinding.inflate(inflater, container, false)


        binding.title.text = getString(R.string.product_is_out_of_stock)
        val adapter = ProductIsOutAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            LinearRvItemDecorations(marginResId = R.dimen.smallPlusMargin, isHorizontal = false)
        )

        // A null or empty list closes the sheet at once rather than leaving an empty list on
        // screen.
        makeOrderVM.productIsOutItemList.apply {
            if (!isNullOrEmpty()) adapter.submitList(this) else dismiss()
        }

        binding.apply.setOnClickListener {
            // Picks the first item whose checked flag is set from the list submitted above.
            val selectedItem = adapter.currentList.first { it.checked }
            makeOrderVM.setProductIsOutItem(selectedItem.id)
            dismiss()
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
