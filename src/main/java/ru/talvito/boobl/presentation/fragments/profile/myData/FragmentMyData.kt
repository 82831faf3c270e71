/*
 * Shows the signed-in user's profile (name, surname, email, birth date, phone, gender, city) in an
 * editable form, with the user's children listed below it, and drives the save,
 * email-confirmation, logout and account-deletion flows. Each onStart asks the activity view model
 * to reload personal info. On success, that observer tells MyDataViewModel and MyChildrenViewModel
 * to refresh. The data view model's SUCCESS state then copies its PersonalData into myData and
 * fills the fields. Every field listener compares the form with that snapshot through
 * checkEditTextIsChange, which sets isDataChanged and the save button. Network results arrive as
 * one-shot events whose observers swap the progress bar and content or show dialogs.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMyDataBinding
import ru.talvito.boobl.models.ChildItem
import ru.talvito.boobl.models.DaDataAddress
import ru.talvito.boobl.models.PersonalData
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.AutoCompleteAdapter
import ru.talvito.boobl.presentation.adapters.ChildAdapter
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.SaveChangeDialog
import ru.talvito.boobl.presentation.dialogs.SendMessageDialog
import ru.talvito.boobl.presentation.fragments.profile.myChildren.ChildItemDecoration
import ru.talvito.boobl.presentation.fragments.profile.myChildren.MyChildrenViewModel
import ru.talvito.boobl.utils.DateFilter
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

/**
 * Hosts three view models. Two are fragment-scoped and one is shared with the activity. All
 * observers are bound to viewLifecycleOwner, so they are attached once per view and dropped with
 * it.
 */
class FragmentMyData : Fragment() {

    /**
     * Assigned in onCreateView before any helper that touches views runs. Every listener and
     * observer reads through it.
     */
    private lateinit var binding: FragmentMyDataBinding
    /**
     * Created in setAdapter. addNewList casts it back to ChildAdapter to submit each list from
     * childrenVM.
     */
    private var adapter: ChildAdapter? = null
    /**
     * Snapshot of the last successfully loaded data, used as the baseline for change detection.
     * While it is null, every comparison in checkEditTextIsChange is false, so any edit counts as
     * a change.
     */
    private var myData: PersonalData? = null
    /**
     * Set only by checkEditTextIsChange. The toolbar back button reads it to decide whether to ask
     * about unsaved changes.
     */
    private var isDataChanged = false

    internal val myDataVM by viewModels<MyDataViewModel>()
    internal val childrenVM by viewModels<MyChildrenViewModel>()
    /**
     * Activity-scoped, so ChildAdapter and this fragment share the same instance. It owns the
     * personal-info load, the email check and the child-deletion event.
     */
    private val activityVM by activityViewModels<MainActivityViewModel>()

    /**Сохраняет временные даты из ДатаПикера**/
    private var dateB: String = ""

    /**
     * Order matters here: the binding must exist before setAdapter, setupSystemUi and
     * setDropDownStyle touch its views. The date field gets its input filter before the first text
     * can be set by an observer.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyDataBinding.inflate(layoutInflater, container, false)
        setAdapter()
        setupSystemUi()
        setDropDownStyle()
        binding.editTextFieldDate.filters = arrayOf(DateFilter())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before observers. Text set by the first observer callbacks
        // therefore already passes through the watchers and change checks.
        setListeners()
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This is the single reload entry point. It also runs from onEditServerSuccess after a
        // save and from the Repeat button of onNetworkFailure, not only on the lifecycle event.
        activityVM.updatePersonalInfo()
    }

    override fun onStop() {
        super.onStop()
        // Resets the activity's soft-input mode to adjust-pan when the screen is no longer
        // visible.
        requireActivity().window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    private fun setObservers() {
        // Both exit streams share exitEventObserver, so an exit request from either view model
        // pops this screen.
        myDataVM.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        childrenVM.networkState.observe(viewLifecycleOwner, networkStateChildEventObserver)
        childrenVM.childDeleteState.observe(viewLifecycleOwner, childDeleteStateEventObserver)
        childrenVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        myDataVM.deleteAccountEvent.observe(viewLifecycleOwner, deleteAccountEventObserver)
        myDataVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        childrenVM.childList.observe(viewLifecycleOwner) { list -> addNewList(list = list) }
        // Writing the formatted birth date into the field also fires the date watcher, so the
        // value is validated like typed input.
        myDataVM.birthDateMillis.observe(viewLifecycleOwner) { time -> onStartDateChanged(time) }
        myDataVM.changeDataEvent.observe(viewLifecycleOwner, changeDataEventObserver)
        myDataVM.deleteAccNetworkState.observe(viewLifecycleOwner, deleteAccNetworkStateEventObserver)
        activityVM.networkStateEmailCheck.observe(viewLifecycleOwner, networkStateEmailCheckObserver)
        myDataVM.networkStateEdit.observe(viewLifecycleOwner, networkStateEditObserver)
        activityVM.networkStatePersonalInfo.observe(viewLifecycleOwner, networkStatePersonalInfoObserver)
        activityVM.deleteChildEvent.observe(viewLifecycleOwner, deleteChildEventObserver)
        // The first list creates the dropdown adapter from a mutable copy. Later lists are pushed
        // into that same adapter through updateList, so the view keeps one adapter across
        // searches.
        myDataVM.cityResidence.observe(viewLifecycleOwner) { list ->
            if (binding.editTextFieldCity.adapter == null) {
                val newListAddress = list.toMutableList()
                val adapterCity = AutoCompleteAdapter(
                    requireActivity(),
                    R.layout.address_dropdown_item,
                    R.id.addressText,
                    newListAddress
                )
                binding.editTextFieldCity.setAdapter(adapterCity)
            } else {
                val adapterCity = binding.editTextFieldCity.adapter as AutoCompleteAdapter
                adapterCity.updateList(list)
            }
        }
    }

    /**
     * Handles the activity-level profile load. LOADING hides the form, and SUCCESS fans out to
     * both fragment view models, whose own observers then fill the form and the children list.
     */
    private val networkStatePersonalInfoObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> {
                myDataVM.updateMyData()
                childrenVM.updateChildList()
            }
            NetworkState.ERROR -> onServerPersonalInfoError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * The message falls back to the generic server error text only when the activity supplies
     * none.
     */
    private fun onServerPersonalInfoError() {
        val errorMessage = activityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
        // The value 402 selects a change-phone dialog with the support text; closing that dialog
        // without a button sends the activity's clear-user-data event. Every other code shows an
        // info dialog whose OK and dismiss both leave the screen.
        if (activityVM.netWorkErrorPersonalCode == 402) {
            val dialog = ChangePhoneDialog()
            dialog.setText(errorMessage, getString(R.string.contactSupportMessage, "8 (800) 000\u201300\u201300"))
            dialog.setOnClickDismissNotByButton { activityVM.sendClearUserDataEvent() }
            dialog.show(childFragmentManager, "tag_change_phone_dialog")
        } else {
            InfoDialog(
                title = getString(R.string.serverErrorDialogTitle),
                message = errorMessage,
                primaryButtonText = getString(R.string.buttonOk),
                onPrimaryButtonClicked = { myDataVM.sendExitEvent() },
                onDismissNotByButton = { myDataVM.sendExitEvent() }
            ).show(childFragmentManager, "info_dialog")
        }
    }

    /**
     * The event's string is handed unchanged to childrenVM.deleteChild, and only when the user
     * confirms. The result comes back through childDeleteState and childList.
     */
    private val deleteChildEventObserver: EventObserver<String> = EventObserver {
        val dialog = SendMessageDialog()
        dialog.setOnPrimaryButtonClicked { childrenVM.deleteChild(it) }
        dialog.show(childFragmentManager, "save_message")
    }

    private fun setListeners() {
        // With unsaved changes, the primary choice raises changeDataEvent, whose observer submits
        // the form. The secondary choice leaves without saving. Without changes it leaves at once.
        binding.toolbar.setNavigationOnClickListener {
            if (isDataChanged) {
                val dialog = SaveChangeDialog()
                dialog.setOnPrimaryButtonClicked { myDataVM.changeDataEvent() }
                dialog.setOnSecondaryButtonClicked { findNavController().popBackStack() }
                dialog.show(childFragmentManager, "save_change")
            } else findNavController().popBackStack()
        }
        binding.confirmEmailBtn.setOnClickListener {
            // Falls back to empty strings for email and id when no data has loaded yet. The value
            // sent is the loaded email, not the text currently in the email field.
            activityVM.checkUserEmail(myData?.email ?: "", myData?.id ?: "")
        }
        // The phone number is not part of what editMyData sends. Its end icon only explains how to
        // change it, using the support phone from the activity's personal info.
        binding.textFieldPhone.setEndIconOnClickListener {
            val message = getString(
                R.string.changePhoneMessage,
                activityVM.userPersonalInfo?.supportPhone
            )
            val dialog = ChangePhoneDialog()
            dialog.setText(null, message)
            dialog.show(childFragmentManager, "tag_change_phone_dialog")
        }
        // Only the toolbarProfileData item has an action: a confirmation dialog that logs out. The
        // listener returns true for every item, so each click is treated as handled.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.toolbarProfileData -> {
                    val dialog = SendMessageDialog()
                    val title = getString(R.string.exitProfileTitle)
                    val message = getString(R.string.exitProfileMessage)
                    val primaryBtnText = getString(R.string.exit)
                    val secondaryBtnText = getString(R.string.cancel)
                    dialog.setText(title, message)
                    dialog.setButtonText(primaryBtnText, secondaryBtnText)
                    dialog.setOnPrimaryButtonClicked { logOut() }
                    dialog.show(childFragmentManager, "save_message")
                }
            }
            return@setOnMenuItemClickListener true
        }
        binding.saveBtn.setOnClickListener {
            // Arguments are positional: name, surname, date, then email, followed by the named
            // gender and city.
            myDataVM.editMyData(
                binding.editTextFieldName.text.toString(),
                binding.editTextFieldSurname.text.toString(),
                binding.editTextFieldDate.text.toString(),
                binding.editTextFieldEmail.text.toString(),
                gender = getGender(),
                city = binding.editTextFieldCity.text.toString()
            )
        }
        // Each watcher passes its own new text plus the current values of the other fields.
        // Watchers also fire during setText, so filling the form from myData re-runs the
        // comparison against the snapshot.
        binding.editTextFieldName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsChange(
                    name = text.toString(),
                    surName = binding.editTextFieldSurname.text.toString(),
                    email = binding.editTextFieldEmail.text.toString(),
                    date = binding.editTextFieldDate.text.toString(),
                    gender = getGender(),
                    city = binding.editTextFieldCity.text.toString())
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.editTextFieldSurname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsChange(
                    name = binding.editTextFieldName.text.toString(),
                    surName = text.toString(),
                    email = binding.editTextFieldEmail.text.toString(),
                    date = binding.editTextFieldDate.text.toString(),
                    gender = getGender(),
                    city = binding.editTextFieldCity.text.toString())
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.editTextFieldEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsChange(
                    name = binding.editTextFieldName.text.toString(),
                    surName = binding.editTextFieldSurname.text.toString(),
                    email = text.toString(),
                    date = binding.editTextFieldDate.text.toString(),
                    gender = getGender(),
                    city = binding.editTextFieldCity.text.toString()
                )
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
        binding.editTextFieldCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                checkEditTextIsChange(
                    name = binding.editTextFieldName.text.toString(),
                    surName = binding.editTextFieldSurname.text.toString(),
                    email = binding.editTextFieldEmail.text.toString(),
                    date = binding.editTextFieldDate.text.toString(),
                    gender = getGender(),
                    city = text.toString()
                )
                // orZero turns a null text into length 0. A lookup starts from two characters: "a"
                // does nothing, while "ab" queries the view model, whose results arrive through
                // cityResidence.
                if ((text?.length).orZero() > 1) {
                    myDataVM.getCity(text.toString())
                }
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
        // Clearing and then appending the suggestion leaves the cursor at the end of the text.
        // Both edits fire the city watcher, which may start another lookup with the full text. The
        // final check uses the city or settlement taken from the suggestion's data, not the text
        // shown in the field.
        binding.editTextFieldCity.setOnItemClickListener { parent, _, position, _ ->
            val adapterCity = parent.getItemAtPosition(position) as DaDataAddress.Address
            val data = adapterCity.data
            binding.editTextFieldCity.setText("")
            binding.editTextFieldCity.append(adapterCity.value)
            val city = getAddressField(data)
            binding.editTextFieldCity.dismissDropDown()
            checkEditTextIsChange(
                name = binding.editTextFieldName.text.toString(),
                surName = binding.editTextFieldSurname.text.toString(),
                email = binding.editTextFieldEmail.text.toString(),
                date = binding.editTextFieldDate.text.toString(),
                gender = getGender(),
                city = city.orEmpty()
            )
        }
        // Both buttons share one listener, which fires for both checking and unchecking.
        binding.radioButtonMan.setOnCheckedChangeListener(listenerFunction)
        binding.radioButtonWoman.setOnCheckedChangeListener(listenerFunction)
        binding.textFieldDate.setEndIconOnClickListener { onBtnDateClicked() }
        binding.editTextFieldDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Only full-length text is validated: "dd.MM.yyyy" has 10 characters. Any shorter
                // text clears the error and disables saving, so a partly typed date can never be
                // saved from here.
                if (text != null && text.length == 10) {
                    checkInputDate(text)
                } else {
                    binding.textFieldDate.error = null
                    binding.saveBtn.isEnabled = false
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Confirmation raises deleteAccountEvent. Its observer calls deleteAccount, and the
        // outcome arrives through deleteAccNetworkState.
        binding.deleteAccContainer.setOnClickListener {
            val dialog = SendMessageDialog()
            val title = getString(R.string.deleteAccountTitleDialog)
            val message = getString(R.string.deleteAccountMessageDialog)
            val primaryBtnText = getString(R.string.deleteAccount)
            val secondaryBtnText = getString(R.string.cancel)
            dialog.setText(title, message)
            dialog.setButtonText(primaryBtnText, secondaryBtnText)
            dialog.setOnPrimaryButtonClicked { myDataVM.deleteAccountEvent() }
            dialog.show(childFragmentManager, "save_message")
        }
    }

    /**
     * The dropdown width is the screen width minus two tinyLargeMargin and two smallMargin. With a
     * 1080 px screen, 16 px and 8 px, the width is 1080 − 32 − 16 = 1032 px.
     */
    private fun setDropDownStyle() {
        val mDisplayMetrics = resources.displayMetrics
        val width =
            mDisplayMetrics.widthPixels - resources.getDimension(R.dimen.tinyLargeMargin) * 2 -
                    resources.getDimension(R.dimen.smallMargin) * 2
        binding.editTextFieldCity.dropDownWidth = width.toInt()
        binding.editTextFieldCity.dropDownVerticalOffset =
            resources.getDimension(R.dimen.tinyMargin).toInt()
        binding.editTextFieldCity.dropDownHorizontalOffset =
            resources.getDimension(R.dimen.smallMargin).toInt()
        binding.editTextFieldCity.setDropDownBackgroundDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.rect_small_round_corners_white
            )
        )
    }

    private fun getAddressField(data: DaDataAddress.Data?): String? {
        // The city is preferred, and the settlement is used when the city is null or empty. A null
        // data object yields null, which the caller turns into an empty string.
        return if (data?.city.isNullOrEmpty()) data?.settlement else data?.city
    }

    /**
     * Passes false to the activity's confirm-email flag, then reloads everything through onStart.
     * The form is then refilled from the server, which also resets the change baseline.
     */
    private fun onEditServerSuccess(){
        activityVM.setShowConfirmEmailContainer(false)
        onStart()
    }

    /**
     * The form and buttons become visible again only in onServerSuccess. The error and failure
     * handlers hide just the progress bar.
     */
    private fun onNetworkLoading() {
        gone(binding.dataContainer)
        gone(binding.btnContainer)
        visible(binding.progressBar)
    }

    private fun onDeleteAccServerSuccess() {
        // The preferences object is taken before logOut, and the stored cart hash is removed after
        // it, through that same object.
        val pref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        Toast.makeText(requireActivity(), getString(R.string.accountDeleted), Toast.LENGTH_LONG)
            .show()
        logOut()
        pref.edit().remove("pref_hash_cart").apply()
    }

    /**
     * The cast requires the host activity to be MainActivity; any other host throws
     * ClassCastException.
     */
    internal fun logOut() {
        (requireActivity() as MainActivity).userLogOut()
    }

    /**
     * Used by the data, edit, delete-account and children observers alike. The message always
     * comes from myDataVM.networkError, with the generic text when that is null or empty, and
     * every button leaves the screen.
     */
    private fun onServerError() {
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            message = myDataVM.networkError.orEmpty()
                .ifEmpty { getString(R.string.serverErrorDialogMessage) },
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { myDataVM.sendExitEvent() },
            onDismissNotByButton = { myDataVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    /**
     * Repeat runs onStart again, which reloads everything. Cancel and dismiss leave the screen.
     */
    private fun onNetworkFailure() {
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { onStart() },
            onSecondaryButtonClicked = { myDataVM.sendExitEvent() },
            onDismissNotByButton = { myDataVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
    }

    private fun addNewList(list: List<ChildItem>) {
        (adapter as ChildAdapter).submitList(list)
    }

    private val exitEventObserver: EmptyEvent.EventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val deleteAccountEventObserver: EmptyEvent.EventObserver = EmptyEvent.EventObserver {
        myDataVM.deleteAccount()
    }

    /**
     * There is no LOADING branch here. The progress state for the initial load comes from the
     * personal-info observer.
     */
    private val networkStateEventObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.SUCCESS -> onServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private fun onServerSuccess() {
        // The snapshot is stored before the fields are filled. The change checks fired by setText
        // therefore compare against the new data and find no change.
        myData = myDataVM.myData
        setTextInField(myData)
        setConfirmation(myData?.isEmailConfirmed ?: false)
        visible(binding.dataContainer)
        visible(binding.btnContainer)
        gone(binding.progressBar)
    }

    private fun setConfirmation(isEmailConfirmed: Boolean) {
        // The button container is hidden when the email is confirmed or when the activity's
        // notShowConfirmEmailContainer flag is set.
        binding.confirmBtnContainer.visibility =
            if (isEmailConfirmed || activityVM.notShowConfirmEmailContainer) View.GONE else View.VISIBLE
        if (isEmailConfirmed) {
            binding.emailConfirm.text = getString(R.string.emailAddressConfirm)
            binding.emailConfirm.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.text_green)
            )
            binding.emailConfirm.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_bird),
                null,
                null,
                null
            )
            // The confirmed label shows the bird icon with no padding. The unconfirmed label has
            // no icon and is indented by normalExtraMargin instead.
            binding.emailConfirm.setPadding(0, 0, 0, 0)
        } else {
            binding.emailConfirm.text = getString(R.string.emailAddressNoConfirm)
            binding.emailConfirm.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.text_red)
            )
            binding.emailConfirm.setPadding(
                resources.getDimension(R.dimen.normalExtraMargin).toInt(), 0, 0, 0
            )
            binding.emailConfirm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun setAdapter() {
        adapter = ChildAdapter(activityVM, findNavController())
        binding.childrenRV.adapter = adapter
        // Removes an existing decoration first, so at most one ChildItemDecoration is attached.
        if (binding.childrenRV.itemDecorationCount != 0) binding.childrenRV.removeItemDecorationAt(0)
        binding.childrenRV.addItemDecoration(ChildItemDecoration(resources))
    }

    private fun onNetworkCheckEmailLoading() {
        gone(binding.confirmEmailBtn)
        visible(binding.progressBarEmail)
    }

    private val deleteAccNetworkStateEventObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onDeleteAccServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * The empty message leaves only the title visible. Calling the activity's flag setter with its
     * default argument lets later setConfirmation calls keep the container hidden, in line with
     * the flag check there.
     */
    private fun onNetworkCheckEmailSuccess() {
        InfoDialog(
            title = getString(R.string.emailConfirmed),
            message = "",
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {},
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        gone(binding.confirmBtnContainer)
        gone(binding.progressBarEmail)
        visible(binding.confirmEmailBtn)
        activityVM.setShowConfirmEmailContainer()
    }

    private fun onServerCheckEmailError() {
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = {},
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        visible(binding.confirmEmailBtn)
        gone(binding.progressBarEmail)
    }

    /**
     * Repeat sends the same check again with the loaded email and id. The button is restored right
     * away in case the user cancels.
     */
    private fun onNetworkCheckEmailFailure() {
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = {
                activityVM.checkUserEmail(myData?.email ?: "", myData?.id ?: "")
                             },
            onSecondaryButtonClicked = {},
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        visible(binding.confirmEmailBtn)
        gone(binding.progressBarEmail)
    }

    /**
     * Each setText fires the matching watcher. Gender is set only for "M" or "F"; any other value
     * leaves both radio buttons as they were.
     */
    private fun setTextInField(myData: PersonalData?) {
        binding.editTextFieldName.setText(myData?.name)
        binding.editTextFieldSurname.setText(myData?.lastName)
        binding.editTextFieldEmail.setText(myData?.email)
        binding.editTextFieldDate.setText(myData?.birth)
        binding.editTextFieldPhone.setText(reformatPhone(myData?.phone.toString()))
        if (myData?.gender == "M") binding.radioButtonMan.isChecked = true
        if (myData?.gender == "F") binding.radioButtonWoman.isChecked = true
        // Saving is disabled after the date is written. The city setText that follows triggers one
        // more change check, which against the fresh snapshot also leaves saving disabled.
        binding.saveBtn.isEnabled = false
        binding.editTextFieldCity.setText(myData?.personalCity?.trim())
    }

    /**
     * Example "81234567890": the leading 8 becomes "+7 (" giving "+7 (1234567890". Index 7 is not
     * '(' so ") " is inserted, giving "+7 (123) 4567890". Dashes are then added at indexes 12 and
     * 15, giving "+7 (123) 456-78-90". An input starting with 7 is handled the same way.
     */
    private fun reformatPhone(phone: CharSequence): String {
        // An empty input returns at once, before first() or any index is read.
        if (phone == "") return ""
        val idStr = mutableListOf<Char>()
        idStr.addAll(phone.toList())
        if (idStr.first() == '8' || idStr.first() == '7') {
            idStr[0] = '+'
            idStr.add(1, '7')
            idStr.add(2, ' ')
            idStr.add(3, '(')
        }
        if (idStr[7] != '(') {
            idStr.add(7, ')')
            idStr.add(8, ' ')
        }
        // Index 15 is checked after the dash at 12 has been inserted, so it counts positions in
        // the already-extended text.
        for (i in listOf(12, 15)) {
            if (idStr[i] != '-') idStr.add(i, '-')
        }
        val idNew = StringBuilder(idStr.map { phoneChar -> "$phoneChar" }.joinToString(""))
        return idNew.toString()
    }

    /*Активирует кнопка Сохранения*/
    private fun checkEditTextIsChange(name: String, surName: String, email: String, date: String, gender: String, city: String) {
        // Any field differing from the snapshot, including gender "" against a stored value, marks
        // the form changed. Saving is allowed only when the date is empty or a complete
        // 10-character date with no error. For example, a new name with "01.02.2000" enables
        // saving, but with "01.02.20" it does not.
        isDataChanged = !(name == myData?.name  && surName == myData?.lastName && email == myData?.email &&
                date == myData?.birth && gender == myData?.gender && city == myData?.personalCity)
        binding.saveBtn.isEnabled = isDataChanged &&
                (date.isEmpty() || (date.length == 10 && binding.textFieldDate.error == null))
    }

    //checking date correctness
    private fun checkInputDate(text: CharSequence) {
        // The date in the maxBirthDateProfile string is the lower bound. A date passes only if it
        // is not before that bound, not after now, and matches the pattern: day 1–31, month 1–12,
        // a four-digit year and dots as separators. Text that fails to parse becomes 0 and is
        // marked as an error inside dateTextToMillis.
        val userDateBirthInMillis = dateTextToMillis(text.toString())
        val minUserBirthDateInMillis = dateTextToMillis(getString(R.string.maxBirthDateProfile))
        val currentDateInMillis = System.currentTimeMillis()
        val dateString = """^(0?[1-9]|[12][0-9]|3[01])[.](0?[1-9]|1[012])[.]\d{4}$""".toRegex()
        if (minUserBirthDateInMillis <= userDateBirthInMillis && userDateBirthInMillis <= currentDateInMillis && text.toString()
                .matches(dateString)
        ) {
            // The error is cleared before the change check, because that check enables saving only
            // when the date field has no error.
            binding.textFieldDate.error = null
            checkEditTextIsChange(
                name = binding.editTextFieldName.text.toString(),
                surName = binding.editTextFieldSurname.text.toString(),
                email = binding.editTextFieldEmail.text.toString(),
                date = text.toString(),
                gender = getGender(),
                city = binding.editTextFieldCity.text.toString()
            )
        } else {
            binding.textFieldDate.error = getString(R.string.errorDateText)
            binding.textFieldDate.setErrorTextColor(
                ColorStateList.valueOf(
                    ContextCompat
                        .getColor(requireActivity(), R.color.text_red)
                )
            )
            // Saving is disabled directly here and is not routed through checkEditTextIsChange, so
            // the date error blocks saving whatever else changed.
            binding.saveBtn.isEnabled = false
        }
    }

    /**
     * Stores each wheel change as "dd.MM.yyyy" in dateB without touching the field. The field is
     * written only when the positive button is pressed. The month is zero-based in both DatePicker
     * and Calendar, so it passes through unchanged.
     */
    private val listener = DatePicker.OnDateChangedListener { _, year, month, day -> //на ввод даты
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val myFormat = "dd.MM.yyyy" //In which you need output
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        dateB = sdf.format(calendar.time)
    }

    //date picker
    private fun onBtnDateClicked() {
        // The picker always opens on today, not on the date already in the field. dateB is reset
        // to today through getDate, so confirming without scrolling writes that value.
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.CalendarDialogSpinnerTheme)
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_date_picker_spinner, null)
        builder.setView(view)
        val dialog = builder.create()
        val picker = view.findViewById<DatePicker>(R.id.picker)!!
        dateB = getDate(System.currentTimeMillis())
        val calendar = Calendar.getInstance() //first show current date from the calendar
        picker.init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            listener
        )
        val btnNegative = view.findViewById<Button>(R.id.negativeBtn)!!
        btnNegative.setOnClickListener { dialog.dismiss() }
        val btnPositive = view.findViewById<Button>(R.id.positiveBtn)!!
        btnPositive.setOnClickListener {
            // setText fires the date watcher, so a picked date is validated like typed input.
            binding.editTextFieldDate.setText(dateB)
            dialog.dismiss()
        }
        dialog.show()
    }

    //Milliseconds to date and Putting to text field
    private fun onStartDateChanged(time: Long): Long {//from vm - to show user's data birth on the text field on the opening of fragment
        // Formats the milliseconds from the view model as "dd.MM.yyyy" in the default locale and
        // writes them into the field, which triggers validation. The return value is the input
        // unchanged; the observer ignores it.
        val myFormat = "dd.MM.yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        binding.editTextFieldDate.setText(sdf.format(Date(time)))
        return time
    }

    //Date to milliseconds
    private fun dateTextToMillis(dateText: String): Long {
        // Returns 0 when parsing throws, and in that case also marks the field with the date
        // error. For example, "abc" yields 0, which the range check in checkInputDate then rejects
        // unless the lower bound is at or before 0.
        var millis = 0L
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        try {
            val date = dateFormat.parse(dateText)
            millis = date.time
        } catch (e: Exception) {
            binding.textFieldDate.error = getString(R.string.errorDateText)
            binding.saveBtn.isClickable = false
        }
        return millis
    }

    /**
     * Returns the same codes the stored gender is compared against: "M", "F", or "" when neither
     * button is checked.
     */
    private fun getGender(): String {
        return when {
            binding.radioButtonMan.isChecked -> "M"
            binding.radioButtonWoman.isChecked -> "F"
            else -> ""
        }
    }

    // Rechecks changes with the gender of the checked radio button
    private val listenerFunction = { _: CompoundButton, _: Boolean ->
        when {
            // The gender is passed explicitly from whichever button is checked. When neither
            // button is checked, no check runs.
            binding.radioButtonMan.isChecked -> checkEditTextIsChange(
                name = binding.editTextFieldName.text.toString(),
                surName = binding.editTextFieldSurname.text.toString(),
                email = binding.editTextFieldEmail.text.toString(),
                date = binding.editTextFieldDate.text.toString(),
                gender = "M",
                city = binding.editTextFieldCity.text.toString()
            )
            binding.radioButtonWoman.isChecked -> checkEditTextIsChange(
                name = binding.editTextFieldName.text.toString(),
                surName = binding.editTextFieldSurname.text.toString(),
                email = binding.editTextFieldEmail.text.toString(),
                date = binding.editTextFieldDate.text.toString(),
                gender = "F",
                city = binding.editTextFieldCity.text.toString()
            )
        }
    }

    /**
     * Sends the same form as the save button. It is reached from the Save choice of the
     * unsaved-changes dialog. Success goes through onEditServerSuccess, which reloads the data and
     * does not leave the screen.
     */
    private val changeDataEventObserver: EmptyEvent.EventObserver = EmptyEvent.EventObserver {
        myDataVM.editMyData(
            binding.editTextFieldName.text.toString(),
            binding.editTextFieldSurname.text.toString(),
            binding.editTextFieldDate.text.toString(),
            binding.editTextFieldEmail.text.toString(),
            gender = getGender(),
            city = binding.editTextFieldCity.text.toString()
        )
    }

    /**
     * The same save request as the save button, so its outcome is handled the same way whichever
     * path started it.
     */
    private val networkStateEditObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onEditServerSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * These handlers only swap the confirm button and its own progress bar. The rest of the form
     * stays visible during the email check.
     */
    private val networkStateEmailCheckObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.LOADING -> onNetworkCheckEmailLoading()
            NetworkState.SUCCESS -> onNetworkCheckEmailSuccess()
            NetworkState.ERROR -> onServerCheckEmailError()
            NetworkState.FAILURE -> onNetworkCheckEmailFailure()
            else -> {}
        }
    }

    /**
     * Only errors are handled here. The children list itself arrives through the childList
     * observer, so LOADING and SUCCESS need no action.
     */
    private val networkStateChildEventObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * A successful deletion needs no handling here, because the updated list arrives through
     * childList.
     */
    private val childDeleteStateEventObserver: EventObserver<NetworkState> = EventObserver {
        when(it) {
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    private fun setupSystemUi() {
        // Assigning this flag lets the content draw under the status bar and replaces any other
        // system UI flags that were set.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN


        // The fully transparent status bar lets the app bar show through behind it.
        requireActivity().window.statusBarColor =
            Color.parseColor("#00000000")
        // The app bar is made tall enough for the status bar plus the toolbar, and the toolbar is
        // pushed below the status bar by a top margin. With a 63 px status bar and a 168 px
        // toolbar, the app bar is 231 px high and the toolbar starts 63 px down.
        val statusBarHeight = getMainActivity(this).statusBarHeightPx
        val toolbarHeight = resources.getDimension(R.dimen.toolbarHeight)
        binding.appBar.layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (statusBarHeight + toolbarHeight).toInt()
        )
        binding.toolbar.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeight.toInt()
        ).apply {
            setMargins(0, statusBarHeight, 0, 0)

        }
    }
}
