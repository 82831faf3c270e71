/*
 * Runs the registration screen: the user enters name, surname and email, and the fragment posts
 * them as a multipart form, with the phone and code taken from its arguments, through
 * mainVM.registrationUser. Two network-state observers drive the flow. A registration SUCCESS
 * either asks mainVM to refresh personal info or moves on to club registration, and a
 * personal-info SUCCESS picks the next screen from the "extra_where_from" argument. Both observers
 * share the progress and error UI, and personalInfoFailed records which of the two requests last
 * failed so the repeat button resends that one. Arguments are read in onStart, before the user can
 * press the register button.
 */
package ru.talvito.boobl.presentation.fragments.authorization

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentRegistrationBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.notifications.NotificationsViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible
import ru.talvito.boobl.utils.withClickableSpan

class FragmentRegistration : Fragment() {

    companion object {

        /**
         * Argument keys for the code and phone; onStart copies their values into code and
         * userPhone.
         */
        const val EXTRA_USER_CODE = "extra_user_code"
        const val EXTRA_USER_PHONE = "extra_user_phone"
    }

    private lateinit var binding: FragmentRegistrationBinding
    /**
     * Starts true and changes only when the switch fires its change listener; getBodyRequest turns
     * it into the AGREEMENT form value.
     */
    private var saleSubscription = true

    private val mainVM: MainActivityViewModel by activityViewModels()
    private val notificationsVM: NotificationsViewModel by activityViewModels()
    private var userPhone: String? = null
    private var code: String? = null
    /**
     * Written by whichever observer last saw FAILURE and read by the repeat button of the failure
     * dialog.
     */
    private var personalInfoFailed = false

    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().navigate(R.id.mainFragment)
    }
    /**
     * Follows the personal-info request that onNetworkSuccess or the repeat button starts; its
     * SUCCESS routes through onNetworkInfoSuccess rather than onNetworkSuccess.
     */
    private val networkStatePersonalInfoObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onNetworkInfoSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> {
                    // Set to true so that Repeat calls updatePersonalInfo instead of registering
                    // again.
                    personalInfoFailed = true
                    onNetworkFailure()
                }
                else -> {}
            }
        }

    /**
     * Follows the registrationUser request sent by registration(); ERROR shows the server message,
     * while FAILURE offers a retry.
     */
    private val networkStateRegistrationUserObserver =
        EventObserver<NetworkState> { state ->
            when (state) {
                NetworkState.LOADING -> onNetworkLoading()
                NetworkState.SUCCESS -> onNetworkSuccess()
                NetworkState.ERROR -> onServerError()
                NetworkState.FAILURE -> {
                    // Set to false so that Repeat calls registration() again with the current
                    // field contents.
                    personalInfoFailed = false
                    onNetworkFailure()
                }
                else -> {}
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRegistrationBinding.inflate(
            layoutInflater,
            container,
            false
        )
        // Without a LinkMovementMethod, the clickable spans set below would not react to taps.
        binding.agreement.movementMethod = LinkMovementMethod()
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
        // Three phrases inside the agreement text become clickable, and each opens the help detail
        // screen with its own document code under "extra_detail_helper_code".
        val text = SpannableString(getString(R.string.politicTextRegistration))
        text.withClickableSpan(
            requireActivity(),
            getString(R.string.politicTextRegistrationOne)
        ) {
            val bundle = Bundle().apply {
                putString("extra_detail_helper_code", "PERSONAL_USER_AGREEMENT")
            }
            findNavController().navigate(R.id.helpDetailFragment, bundle)
            binding.agreement.isClickable = true
        }
        text.withClickableSpan(
            requireActivity(),
            getString(R.string.politicTextRegistrationTwo)
        ) {
            val bundle = Bundle().apply {
                putString("extra_detail_helper_code", "CONFIDENTIAL")
            }
            findNavController().navigate(R.id.helpDetailFragment, bundle)
            binding.agreement.isClickable = true
        }
        text.withClickableSpan(
            requireActivity(),
            getString(R.string.politicTextRegistrationThree)
        ) {
            val bundle = Bundle().apply {
                putString("extra_detail_helper_code", "USER_AGREEMENT")
            }
            findNavController().navigate(R.id.helpDetailFragment, bundle)
            binding.agreement.isClickable = true
        }
        binding.agreement.text = text
    }

    private fun setListeners() {
        with(binding) {
            toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }
            registerBtn.setOnClickListener { registration() }
            // Name, surname and email each carry a watcher that reruns checkEditTextIsEmpty on
            // every edit, so the register button tracks all three fields.
            editTextFieldName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    checkEditTextIsEmpty()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            editTextFieldSurname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    checkEditTextIsEmpty()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            editTextFieldEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    checkEditTextIsEmpty()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // Keeps saleSubscription in step with the switch, so the next registration() call
            // sends the current choice.
            switchWidget.setOnCheckedChangeListener { _, isChecked ->
                saleSubscription = isChecked
            }
        }
    }

    /**
     * Builds the request from the current field texts; a missing phone or code argument is sent as
     * an empty string.
     */
    private fun registration() {
        with(binding) {
            val bodyRequest = getBodyRequest(
                userPhone.orEmpty(),
                code.orEmpty(),
                editTextFieldName.text.toString(),
                editTextFieldSurname.text.toString(),
                editTextFieldEmail.text.toString(),
                saleSubscription
            )
            mainVM.registrationUser(bodyRequest)
        }
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner ties the observers to the view, so they are removed
        // when the view is destroyed.
        mainVM.networkStateRegistrationUser.observe(
            viewLifecycleOwner,
            networkStateRegistrationUserObserver
        )
        mainVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        mainVM.networkStatePersonalInfo.observe(
            viewLifecycleOwner,
            networkStatePersonalInfoObserver
        )
    }

    override fun onStart() {
        super.onStart()
        // Re-read on every start, so userPhone and code are set before the user can press
        // register.
        userPhone = arguments?.getString(EXTRA_USER_PHONE)
        code = arguments?.getString(EXTRA_USER_CODE)
    }

    /**
     * While loading, the agreement text and register button are made invisible, so the form cannot
     * be submitted again until an outcome handler restores them.
     */
    private fun onNetworkLoading() {
        visible(binding.progressBar)
        invisible(binding.agreement)
        invisible(binding.registerBtn)
    }

    private fun onNetworkSuccess() {
        // The notifications list is cleared after a successful registration, before any
        // navigation.
        notificationsVM.clearNotificationsList()
        // With club cards, the personal-info refresh result comes back through
        // networkStatePersonalInfoObserver; without them, the user goes to club registration, and
        // the origin flag is passed along.
        if (mainVM.haveClubCards) {
            mainVM.updatePersonalInfo(sendEventReg = true)
        } else {
            val bundle = Bundle().apply {
                putInt(
                    "extra_where_from",
                    arguments?.getInt("extra_where_from").orZero()
                )
            }
            findNavController().navigate(
                R.id.action_fragmentRegistration_to_fragmentClubRegistration,
                bundle
            )
        }
    }

    private fun onNetworkInfoSuccess() {
        // The origin flag picks the destination. 1 goes to the order screen, 2 or 3 pop the back
        // stack up to and including fragmentAuthorizationOne, and anything else goes to the
        // profile. That includes 0 and null arguments.
        val isLaunchedFromMakeOrderFragment = arguments?.getInt("extra_where_from")
        when (isLaunchedFromMakeOrderFragment) {
            1 -> {
                findNavController().navigate(
                    R.id.action_fragmentRegistration_to_makeOrderFragment
                )
            }

            2, 3 -> {
                findNavController().popBackStack(
                    R.id.fragmentAuthorizationOne,
                    inclusive = true
                )
            }

            else -> {
                findNavController().navigate(
                    R.id.action_fragmentRegistration_to_fragmentProfile
                )
            }
        }
    }

    private fun onServerError() {
        val title = getString(R.string.networkFailureDialogTitle)
        // The server's error text may contain HTML; fromHtml parses it, and toString keeps only
        // the plain text for the dialog.
        val body = mainVM.networkError?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        }.toString()
        val buttonOkTitle = getString(R.string.buttonOk)
        InfoDialog(
            title = title,
            message = body,
            primaryButtonText = buttonOkTitle,
            onPrimaryButtonClicked = {

            },
            onDismissNotByButton = {

            }
        ).show(
            childFragmentManager,
            "info_dialog"
        )
        // The dialog does not block the form: the progress bar is hidden and the button returns,
        // so the user can edit and resubmit.
        gone(binding.progressBar)
        visible(binding.agreement)
        visible(binding.registerBtn)
    }

    private fun onNetworkFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val body = getString(R.string.networkFailureDialogMessage)
        val okButtonTitle = getString(R.string.buttonRepeat)
        val cancelButtonTitle = getString(R.string.buttonCancel)
        // Repeat resends the request that failed; registration uses the current field contents. Both cancel and dismissing
        // the dialog raise the exit event, which navigates to the main fragment.
        InfoDialog(
            title = title,
            message = body,
            primaryButtonText = okButtonTitle,
            secondaryButtonText = cancelButtonTitle,
            onPrimaryButtonClicked = {
                if (personalInfoFailed) {
                    // Repeats the same personal-info refresh that onNetworkSuccess starts, so a
                    // success still reaches onNetworkInfoSuccess.
                    mainVM.updatePersonalInfo(sendEventReg = true)
                } else {
                    registration()
                }
            },
            onSecondaryButtonClicked = {
                mainVM.sendExitEvent()
            },
            onDismissNotByButton = {
                mainVM.sendExitEvent()
            }
        ).show(
            childFragmentManager,
            "info_dialog"
        )
        // The form is restored under the dialog, as in onServerError.
        gone(binding.progressBar)
        visible(binding.agreement)
        visible(binding.registerBtn)
    }

    /**
     * Enables registration only when name, surname and email are all non-empty and the email
     * contains '@'. For example, "a@" enables the button, while "abc" keeps it disabled.
     */
    private fun checkEditTextIsEmpty() {
        with(binding) {
            val isNameEmpty = editTextFieldName.text
            val isSurnameEmpty = editTextFieldSurname.text
            val isEmailEmpty = editTextFieldEmail.text
            registerBtn.isEnabled = !isNameEmpty.isNullOrEmpty() &&
                    !isSurnameEmpty.isNullOrEmpty() &&
                    !isEmailEmpty.isNullOrEmpty() &&
                    (isEmailEmpty == null || isEmailEmpty.contains('@'))
        }
    }

    /**
     * Sends a multipart form whose six fields carry fixed names; for example, subscription = true
     * sends AGREEMENT=YES and false sends AGREEMENT=NO.
     */
    private fun getBodyRequest(
        phone: String,
        code: String,
        name: String,
        surName: String,
        email: String,
        subscription: Boolean
    ): RequestBody {
        val subscriptionValue = if (subscription) "YES" else "NO"
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("PHONE", phone)
            .addFormDataPart("CODE", code)
            .addFormDataPart("NAME", name)
            .addFormDataPart("LAST_NAME", surName)
            .addFormDataPart("EMAIL", email)
            .addFormDataPart("AGREEMENT", subscriptionValue)
            .build()
    }

    /**
     * Sets a white status bar with the light-status-bar flag so its icons stay visible; the
     * assignment replaces any other systemUiVisibility flags the window had.
     */
    private fun setupSystemUi() {
        val color = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity().window.statusBarColor = color
        getMainActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
