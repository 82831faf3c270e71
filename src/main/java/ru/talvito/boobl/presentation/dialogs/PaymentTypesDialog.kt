/*
 * Shows a bottom sheet of payment systems from the order view model and, on Apply, writes the
 * checked one back to it. Both view models are scoped to the activity, so the order screen reads
 * the same selection; the list is read once, when the view is created.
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
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.PaySystemsAdapter

class PaymentTypesDialog : BottomSheetDialogFragment() {
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory builds the shared order model from the activity's main view model.
     */
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }
    private lateinit var binding: DialogPaymentTypesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogPaymentTypesBinding.inflate(inflater, container, false)

        val adapter = PaySystemsAdapter()
        binding.recyclerView.adapter = adapter
        val paymentSystems = makeOrderVM.paymentSystems
        // With an empty list, dismissal is only requested; the view is still inflated and
        // returned.
        if (paymentSystems.isEmpty()) dismiss()
        adapter.submitList(paymentSystems)

        binding.apply.setOnClickListener {
            // first throws NoSuchElementException unless some item is checked.
            val checkedId = adapter.currentList.first { it.checked }.id
            makeOrderVM.setPaymentSystem(checkedId)
            dismiss()
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is built, so the bottom sheet takes this theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}
