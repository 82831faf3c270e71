/*
 * Shows the order's selected courier address by taking the id from makeOrderVM.address and looking
 * it up in makeOrderVM.addresses. The same redraw runs whenever the id changes and on every
 * successful network state. The button below opens the new-address form or the saved-address
 * dialog, depending on whether any address is saved.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMakeOrderAddressBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.AddressesDialog
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

/**
 * The courier address of the order: a saved one is chosen in AddressesDialog, a new one is made in
 * addAddressFragment, which hands its id back to MakeOrderFragment as a fragment result.
 */
class AddressFragment : Fragment() {

    private lateinit var binding: FragmentMakeOrderAddressBinding

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMakeOrderAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        makeOrderVM.address.observe(viewLifecycleOwner) { onAddressChanged(it) }
        // A new address is in the saved list only once the form is refreshed, so each refresh
        // redraws it; the event is peeked, not handled.
        makeOrderVM.networkStateEvent.observe(viewLifecycleOwner) {
            if (it.peekContent() == NetworkState.SUCCESS) onAddressChanged(makeOrderVM.address.value)
        }
        binding.changeAddressButton.setOnClickListener {
            // With no saved address, the add form opens straight away instead of the dialog.
            if (makeOrderVM.addresses.isEmpty()) {
                findNavController().navigate(R.id.action_global_addAddressFragment)
            } else {
                AddressesDialog().show(childFragmentManager, "addresses_dialog")
            }
        }
    }

    private fun onAddressChanged(addressId: Long?) {
        val addresses = makeOrderVM.addresses
        // A null id, or one that is not in the saved list, falls to the empty state below.
        val address = addresses.firstOrNull { it.id == addressId }
        if (address == null) {
            binding.selAdrssContainer.gone()
            // The button reads as add when nothing is saved, and as select when addresses exist
            // but none is chosen.
            binding.changeAddressButton.text = getString(
                if (addresses.isEmpty()) R.string.buttonAddNewAddress else R.string.buttonSelectAddress
            )
            return
        }
        binding.selAdrssContainer.visible()
        binding.selectedAddress.text = address.addres.orEmpty()
        // Only filled parts are listed, each after its label. For example, entrance "2", an empty
        // floor and intercom "15" give the entrance label with 2, then ", ", then the intercom
        // label with 15. With all three empty, the line is blank.
        binding.selectedAddressDetails.text = listOf(
            R.string.entrance to address.entrance,
            R.string.floor to address.floor,
            R.string.intercom to address.intercom
        ).filter { !it.second.isNullOrEmpty() }
            .joinToString(", ") { "${getString(it.first)} ${it.second}" }
        binding.changeAddressButton.text = getString(R.string.buttonChangeAddress)
    }
}
