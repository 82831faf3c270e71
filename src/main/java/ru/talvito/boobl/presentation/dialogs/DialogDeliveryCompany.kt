/*
 * Both view models are scoped to the activity, so this sheet works on the same MakeOrderViewModel
 * and company list as the order screen. The sheet shows deliveryCompanies through
 * DeliveryCompanyAdapter. Apply hands that same list back to getDeliveryCompanies and then closes
 * the sheet.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.DeliveryCompanyAdapter

/**
 * The delivery companies whose pickup points the map and the list show; apply keeps the checked
 * ones.
 */
class DialogDeliveryCompany : BottomSheetDialogFragment() {

    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory is used only when the activity has no MakeOrderViewModel yet; otherwise the
     * existing one, with its companies, is returned.
     */
    private val makeOrderVM by activityViewModels<MakeOrderViewModel> {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style has to be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_delivery_company, container, false)
        val adapter = DeliveryCompanyAdapter()
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // The adapter ticks the view model's own companies; apply redraws the points they allow.
        adapter.submitList(makeOrderVM.deliveryCompanies)
        // Only this button passes the companies back; closing the sheet any other way calls
        // nothing on the view model.
        view.findViewById<View>(R.id.apply)!!.setOnClickListener {
            makeOrderVM.getDeliveryCompanies(makeOrderVM.deliveryCompanies)
            dismiss()
        }
        return view
    }
}
