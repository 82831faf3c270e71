/*
 * Shows a bottom sheet of the order's saved addresses with the current one pre-checked, and lets
 * the user confirm a choice or go to the screen for adding an address. MakeOrderViewModel is
 * shared across the activity, so a selection written here is seen by other screens of the same
 * activity. onCreate applies the theme before any view exists. onCreateView then turns the raw
 * responses into OrderAddress rows and wires the two buttons.
 */
package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.databinding.DialogAddressesBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.adapters.AddressesAdapter
import ru.talvito.boobl.utils.orZero

class AddressesDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogAddressesBinding
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()
    /**
     * The factory is used only when the activity-scoped instance is first created, and it hands
     * that instance the activity's MainActivityViewModel.
     */
    private val makeOrderVM by activityViewModels<MakeOrderViewModel> {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogAddressesBinding.inflate(inflater, container, false)
        val adapter = AddressesAdapter()
        binding.recyclerView.adapter = adapter
        // Checked flags are computed once, here, from the view model's address value at the moment
        // the view is built.
        val list = makeOrderVM.addresses.toOrderAddresses()
        // The rest of the method still runs after dismiss(), so a view is returned even for an
        // empty list.
        if (list.isEmpty()) dismiss()
        adapter.submitList(list)
        binding.apply.setOnClickListener {
            // The first checked row wins; if no row is checked, the tap does nothing and the sheet
            // stays open.
            adapter.currentList.find { it.checked }?.let {
                makeOrderVM.selectAddress(it.id)
                dismiss()
            }
        }
        binding.addNewAddress.setOnClickListener {
            findNavController().navigate(R.id.action_global_addAddressFragment)
            dismiss()
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    private fun List<OrderingResponse.Address>.toOrderAddresses(): List<OrderAddress> = map {
        OrderAddress(
            id = it.id.orZero(),
            address = it.addres.orEmpty(),
            comment = it.comment.orEmpty(),
            checked = it.id == makeOrderVM.address.value,
            intercom = it.intercom.orEmpty(),
            floor = it.floor.orEmpty(),
            entrance = it.entrance.orEmpty()
        )
    }

    /**
     * A data class, so the adapter's rows compare equal only when every field matches.
     */
    data class OrderAddress(
        val id: Long,
        val address: String,
        val comment: String,
        val checked: Boolean,
        val intercom: String,
        val floor: String,
        val entrance: String
    )
}
