/*
 * Screen for entering a new delivery address with autocomplete suggestions. Typing three or more
 * characters in the address field asks the view model for suggestions, which come back through
 * addresses and fill the dropdown adapter. Picking a suggestion passes its data to the view model
 * and updates the save button. Saving sends the detail fields through addAddress, and networkState
 * events then show progress, return the created id as a fragment result, or show an error dialog
 * whose buttons end in exitEvent. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package ru.talvito.boobl.presentation.fragments.profile.myAddresses

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentAddAddressBinding
import ru.talvito.boobl.models.DaDataAddress
import ru.talvito.boobl.presentation.adapters.AutoCompleteAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class AddAddressFragment : Fragment() {
    private var _binding: FragmentAddAddressBinding? = null
    /**
     * Throws if read after onDestroyView has nulled _binding, so observers use viewLifecycleOwner
     * to stop before that point.
     */
    private val binding get() = _binding!!
    private val viewModel: AddressViewModel by viewModels()

    /**
     * Created on the first suggestions emission and kept so later emissions can clear it instead
     * of building a new adapter.
     */
    private var adapter : ArrayAdapter<DaDataAddress.Address>? = null

    /**
     * Every error-dialog path ends here through viewModel.sendExitEvent, which closes the screen.
     */
    private val exitEventObserver = EmptyEvent.EventObserver{
        findNavController().popBackStack()
    }

    /**
     * The when covers all four NetworkState values, each going to one handler.
     */
    private val networkStateEventObserver = EventObserver<NetworkState>{
        when(it){
            NetworkState.LOADING -> onServerLoading()
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
        }
    }

    companion object{
        /**
         * Keys shared with whichever screen listens for the result; both sides must use the same
         * strings.
         */
        const val REQUEST_GET_ADDRESS_FOR_MAKING_ORDER = "request_get_address_for_making_order"
        const val RESULT_ADDRESS_ID = "result_address_id"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddAddressBinding.inflate(layoutInflater, container, false)

        // Stays disabled until a suggestion is picked in the item click listener.
        binding.saveAddressBtn.isEnabled = false

        // Both helpers read the binding, so they must run after inflate has set _binding.
        setupSystemUi()
        setDropDownStyle()

        // Each detail field accepts at most 10 characters.
        binding.editTextRoom.filters = arrayOf(InputFilter.LengthFilter(10))
        binding.editTextEntrance.filters = arrayOf(InputFilter.LengthFilter(10))
        binding.editTextFloor.filters = arrayOf(InputFilter.LengthFilter(10))
        binding.editTextIntercom.filters = arrayOf(InputFilter.LengthFilter(10))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setObservers()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called before _binding is nulled, since binding throws afterwards.
        binding.stars.onDestroyView()
        _binding = null
        adapter = null
    }

    private fun setObservers(){

        viewModel.addresses.observe(viewLifecycleOwner){

            // The first emission builds the adapter from a mutable copy of the list; later
            // emissions clear it and add the new items. adapter and the field's adapter are the
            // same object here.
            if(binding.editTextFieldAddress.adapter == null){
                adapter = AutoCompleteAdapter(
                    requireActivity(),
                    R.layout.address_dropdown_item,
                    R.id.addressText,
                    it.toMutableList()
                )
                binding.editTextFieldAddress.setAdapter(adapter)
            }else{
                adapter?.clear()
                (binding.editTextFieldAddress.adapter as AutoCompleteAdapter).addAll(it)
            }
        }

        viewModel.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        viewModel.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
    }

    private fun onServerLoading(){
        visible(binding.progressBar)
        gone(binding.saveAddressBtn)
    }

    private fun onServerSuccess(){
        setFragmentResultOnAddressCreated()
        findNavController().popBackStack()
    }

    private fun onServerError(){
        // Uses the view model's message when it is non-empty, otherwise the generic server error
        // text.
        val message =
            if (!viewModel.error.isNullOrEmpty())
                viewModel.error.orEmpty()
            else
                getString(R.string.serverErrorDialogMessage)

        val dialog = InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = message,
            primaryButtonText =  getString(R.string.buttonOk),
            onPrimaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() },
        )
        dialog.show(childFragmentManager, "info_dialog")

        // Brings the save button back after onServerLoading hid it, in case the dialog is closed
        // without leaving.
        setFieldVisibility()
    }

    private fun setFieldVisibility(){
        gone(binding.progressBar)
        visible(binding.saveAddressBtn)
    }

    private fun onNetworkFailure(){
        // Repeat calls sendAddress again with the current field values; Cancel or any other
        // dismissal exits the screen.
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { sendAddress() },
            onSecondaryButtonClicked = { viewModel.sendExitEvent() },
            onDismissNotByButton = { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")

        setFieldVisibility()
    }

    private fun sendAddress(){
        // The main address is not passed here; the view model got it earlier through
        // getAddressField. The argument order (intercom, floor, entrance, comment, room) must
        // match addAddress.
        viewModel.addAddress(
            binding.editTextIntercom.text.toString(),
            binding.editTextFloor.text.toString(),
            binding.editTextEntrance.text.toString(),
            binding.comment.text.toString(),
            binding.editTextRoom.text.toString()
        )
    }

    private fun setDropDownStyle(){
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels

        // Screen width minus both margins on each side. For example, 1080 px wide with
        // tinyLargeMargin 16 px and smallMargin 8 px gives 1080 − 32 − 16 = 1032 px.
        binding.editTextFieldAddress.dropDownWidth =
            (width -
                    (2 * resources.getDimension(R.dimen.tinyLargeMargin)) -
                    (2 * resources.getDimension(R.dimen.smallMargin))).toInt()

        binding.editTextFieldAddress.dropDownVerticalOffset = resources.getDimension(R.dimen.tinyMargin).toInt()
        binding.editTextFieldAddress.dropDownHorizontalOffset = resources.getDimension(R.dimen.smallMargin).toInt()

        binding.editTextFieldAddress.setDropDownBackgroundDrawable(ContextCompat.getDrawable(
            requireActivity(), R.drawable.rect_small_round_corners_white
        ))

    }

    private fun setListeners(){
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        binding.editTextFieldAddress.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text counts as length 0. "ab" sends nothing, "abc" sends a query, and
                    // every later change of three or more characters sends another.
                    if(s?.length.orZero() > 2){
                        viewModel.getAddresses(s.toString())
                    }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        binding.saveAddressBtn.setOnClickListener { sendAddress() }

        binding.editTextFieldAddress.setOnItemClickListener { adapterView, _, i, _ ->
            val item = adapterView.getItemAtPosition(i) as DaDataAddress.Address
            val addressString = item.data
            // Clearing first fires onTextChanged with length 0, so no query is sent. The append
            // then fires it with the full value, which queries again if that value is longer than
            // 2, and leaves the cursor at the end.
            binding.editTextFieldAddress.setText("")
            binding.editTextFieldAddress.append(item.value)

            viewModel.getAddressField(addressString)
            // The button is enabled when checkBtnEnabled returns false.
            binding.saveAddressBtn.isEnabled = !viewModel.checkBtnEnabled()
            binding.editTextFieldAddress.dismissDropDown()
        }
    }

    private fun setFragmentResultOnAddressCreated(){
        val result = Bundle()
        // Sends 0 when the view model has no addressId.
        result.putLong(RESULT_ADDRESS_ID, viewModel.addressId.orZero())
        setFragmentResult(REQUEST_GET_ADDRESS_FOR_MAKING_ORDER, result)
    }

    @Suppress("DEPRECATION")
    private fun setupSystemUi(){
        val decorView = requireActivity().window.decorView
        // Lets the layout extend under the status bar and makes that bar transparent.
        // setupSystemUi then makes room for it by hand.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val statusBarHeight = getMainActivity().statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)


        // The app bar covers status bar plus toolbar. For example, 24 px + 56 px gives 80 px, and
        // the toolbar sits inside it with a 24 px top margin so it stays below the status bar.
        binding.appBar.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt())


        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            toolbarHeight.toInt()).also {
            it.setMargins(0, statusBarHeight, 0, 0)
        }
    }

}
