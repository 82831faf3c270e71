/*
 * Shows the user's saved addresses in a list backed by AddressViewModel, and reloads that list
 * each time the fragment starts. onCreateView inflates the binding, attaches the adapter and sizes
 * the app bar and toolbar below the status bar. onViewCreated then wires the back button and the
 * observers. Network states switch between the spinner and the list, or open error dialogs whose
 * dismissal sends an exit event that pops the back stack. Deleting an address first asks for
 * confirmation in a dialog and only then calls the view model.
 */
package ru.talvito.boobl.presentation.fragments.profile.myAddresses

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMyAdressBinding
import ru.talvito.boobl.models.AddressItem
import ru.talvito.boobl.presentation.adapters.AddressListAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SendMessageDialog
import ru.talvito.boobl.presentation.fragments.profile.myChildren.ChildItemDecoration
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

class AddressesFragment : Fragment() {
    internal val addressVM by viewModels<AddressViewModel>()
    private var _binding: FragmentMyAdressBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding
        get() = _binding!!

    private var adapter: AddressListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyAdressBinding.inflate(layoutInflater, container, false)
        setupAdapter()
        setupSystemUi()
        return binding.root
    }

    private fun setupAdapter() {
        adapter = AddressListAdapter(addressVM, null)
        binding.addressRV.adapter = adapter
        // Clears an existing decoration before adding one, so running this again on the same
        // RecyclerView keeps a single spacing decoration.
        if (binding.addressRV.itemDecorationCount != 0) binding.addressRV.removeItemDecorationAt(
            0
        )
        binding.addressRV.addItemDecoration(ChildItemDecoration(resources))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, since the binding getter throws once it is null.
        binding.stars.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the add-address screen, so the list picks
        // up changes. The network-failure retry button also calls it directly.
        addressVM.updateAddressList()
    }

    private fun setObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop receiving values when the view is
        // destroyed and are added again with the next view.
        addressVM.addressList.observe(viewLifecycleOwner, { addNewList(it) })
        addressVM.actionAddressEvent.observe(viewLifecycleOwner, actionAddressEventObserver)
        addressVM.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        addressVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        addressVM.addressDeleteState.observe(viewLifecycleOwner, addressDeleteStateEventObserver)
        addressVM.deleteAddressEvent.observe(viewLifecycleOwner, deleteAddressEventObserver)
    }

    private fun onNetworkLoading() {
        gone(binding.addressRV)
        visible(binding.progressBar)
    }

    private fun onServerSuccess() {
        visible(binding.addressRV)
        gone(binding.progressBar)
    }

    private fun onServerError() {
        // Uses the view model's error text when it has one, and otherwise a generic server-error
        // message.
        val serverMessage =
            addressVM.getErrorMess() ?: getString(R.string.serverErrorDialogMessage)
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            serverMessage,
            getString(R.string.buttonOk),
            onDismissNotByButton = { addressVM.sendExitEvent() },
            onPrimaryButtonClicked = { addressVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun onNetworkFailure() {
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            { onStart() },
            { addressVM.sendExitEvent() },
            { addressVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val actionAddressEventObserver = EmptyEvent.EventObserver {
        findNavController().navigate(R.id.action_addressesFragment_to_addAddressFragment)
    }

    private val networkStateEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
        }
    }

    /**
     * Reacts only to failed deletes; loading and success are ignored, so the list stays visible
     * without a spinner.
     */
    private val addressDeleteStateEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private val deleteAddressEventObserver = EventObserver<String> {
        SendMessageDialog().apply {
            // The event's string is passed to deleteAddress only if the primary button is pressed;
            // closing the dialog any other way deletes nothing.
            setOnPrimaryButtonClicked { addressVM.deleteAddress(it) }
        }.show(childFragmentManager, "save_message")
    }

    private fun addNewList(list: List<AddressItem>) {
        (adapter as AddressListAdapter).submitList(list)
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // A fully transparent status bar, combined with the fullscreen layout flag, lets the app
        // bar draw behind the status bar.
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
        val height = getMainActivity(this@AddressesFragment).statusBarHeightPx
        val actionBarHeight = resources.getDimension(R.dimen.toolbarHeight)

        // The app bar's height is the status bar height plus the toolbar height, for example 24 px
        // + 56 px = 80 px; toInt drops any fraction.
        var layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (height + actionBarHeight).toInt()
        )
        binding.appBar.layoutParams = layoutParams
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            actionBarHeight.toInt()
        )
        // The top margin pushes the toolbar down by the status bar height, so it sits just under
        // the status bar inside the taller app bar.
        layoutParams.setMargins(0, height, 0, 0)
        binding.toolbar.layoutParams = layoutParams
    }
}
