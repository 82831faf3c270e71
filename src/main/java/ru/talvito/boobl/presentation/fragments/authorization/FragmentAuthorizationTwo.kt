/*
 * Runs the second step of phone login, where the user enters the four-digit code sent to the
 * phone. The code can be typed or filled from an SMS through the SMS User Consent API, and it is
 * submitted as soon as four characters are present. Three event streams drive the progress bar,
 * the change-phone and new-code buttons, and retry dialogs: request-code and code-check states
 * from AuthViewModel, and personal-info state from MainActivityViewModel. A countdown from the
 * view model feeds the resend timer text. A personal-info success returns to the screen named by
 * EXTRA_WHERE_FROM, and a new-user event opens registration.
 */
package ru.talvito.boobl.presentation.fragments.authorization

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentAuthorizationCodeBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

/**
 * Holds no saved state of its own. Phone and origin are read from arguments, and the resend
 * countdown lives in AuthViewModel, so it outlasts view recreation.
 */
class FragmentAuthorizationTwo : Fragment() {

    /**
     * Set in onCreateView and read by every handler below, so no handler may run before the view
     * is inflated.
     */
    lateinit var binding: FragmentAuthorizationCodeBinding

    private val viewModel: AuthViewModel by viewModels()
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Activity-scoped and built by a factory that receives mainViewModel, so the cart refreshed
     * here is the same instance other fragments of this activity see.
     */
    private val cartViewModel: CartViewModel by activityViewModels {
        CartViewModel.Factory(
            mainViewModel
        )
    }

    /**
     * Set to true only by onServerError. Once set, onNetworkLoading shows the change-phone button
     * instead of the progress bar.
     */
    private var isError = false
    /**
     * Read from arguments in onStart. Dashes are stripped before the code-check request but kept
     * for getAuthCode and for the registration bundle.
     */
    private var userPhone: String? = null
    /**
     * Guards unregisterReceiver in onStop. Registration is skipped without Play services, and
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private var isSmsReceiverRegistered = false
    /**
     * setListeners runs on every onStart, so the previous watcher is removed first. Otherwise each
     * restart would stack another watcher, and one complete code would be checked several times.
     */
    private var codeWatcher: TextWatcher? = null

    /**
     * Reached when the user cancels a failure dialog from onNetworkFailure; it ends the session
     * through the main activity.
     */
    private val failureExitEventObserver = EmptyEvent.EventObserver {
        getMainActivity(this).userLogOut()
    }

    /**
     * Routes states of the code-check request; any other state value is ignored.
     */
    private val networkStateCheckAuthCodeObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> {
                onNetworkCheckAuthCodeLoading()
            }
            NetworkState.SUCCESS -> {
                onNetworkCheckAuthCodeSuccess()
            }
            NetworkState.ERROR -> {
                onNetworkCheckAuthCodeError()
            }
            NetworkState.FAILURE -> {
                onNetworkCheckAuthCodeFailure()
            }
            else -> {}
        }
    }

    private fun onNetworkCheckAuthCodeLoading() {
        visible(binding.progressBar)
        gone(binding.changePhoneBtn)
        gone(binding.getNewCodeBtn)
    }

    /**
     * Only refreshes user data, favorites and cart. This class navigates only from the
     * personal-info success and new-user handlers.
     */
    private fun onNetworkCheckAuthCodeSuccess() {
        mainViewModel.updateUserData()
        mainViewModel.downloadFavoriteNoAuthUser()
        cartViewModel.updateCart()
    }

    /**
     * Both branches mark the code as wrong and show change-phone. While the resend countdown job
     * is active, the timer stays visible and the resend button hidden; once it has ended, the
     * resend button is offered instead.
     */
    private fun onNetworkCheckAuthCodeError() {
        when {
            viewModel.timerJob?.isActive == true -> {
                gone(binding.progressBar)
                visible(binding.changePhoneBtn)
                visible(binding.incorrectCode)
                visible(binding.getNewCodeTimer)
                binding.codeField.setBackgroundResource(R.drawable.background_auth_error)
                gone(binding.getNewCodeBtn)
            }
            else -> {
                visible(binding.incorrectCode)
                gone(binding.progressBar)
                visible(binding.changePhoneBtn)
                binding.codeField.setBackgroundResource(R.drawable.background_auth_error)
                visible(binding.getNewCodeBtn)
            }
        }
    }

    /**
     * The repeat action rebuilds the request from the current phone and the text still in the code
     * field. Cancel and dismiss send the plain exit event, not the failure exit that logs out.
     */
    private fun onNetworkCheckAuthCodeFailure() {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val positiveText = getString(R.string.buttonRepeat)
        val negativeText = getString(R.string.buttonCancel)
        InfoDialog(
            title,
            message,
            positiveText,
            negativeText,
            { viewModel.checkAuthCode(getBodyRequest(userPhone?.replace("-", "").orEmpty(), binding.codeField.text.toString())) },
            { viewModel.sendExitEvent() },
            { viewModel.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        gone(binding.changePhoneBtn)
        gone(binding.getNewCodeBtn)
    }

    /**
     * Handles states of the request-code call; its failure retry repeats getAuthCode.
     */
    private val networkStateEventObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> {
                onNetworkLoading()
            }
            NetworkState.SUCCESS -> {
                onNetworkSuccess()
            }
            NetworkState.ERROR -> {
                onServerError()
            }
            NetworkState.FAILURE -> {
                onNetworkFailure()
            }
            else -> {}
        }
    }

    /**
     * Shared by the request-code and personal-info streams.
     */
    private fun onNetworkLoading() {
        when {
            isError -> {
                gone(binding.progressBar)
                visible(binding.changePhoneBtn)
            }
            else -> {
                visible(binding.progressBar)
                gone(binding.changePhoneBtn)
                gone(binding.getNewCodeBtn)
            }
        }
    }

    /**
     * Cancels any running countdown before starting a new one, so two timers never feed
     * sendCodeTimer at once.
     */
    private fun onNetworkSuccess() {
        gone(binding.progressBar)
        visible(binding.changePhoneBtn)
        gone(binding.incorrectCode)

        viewModel.timerJob?.cancel()
        viewModel.startChangeCodeTimer(null)
    }

    /**
     * Hides the countdown and offers resend at once, because the server did not confirm that a
     * code was sent.
     */
    private fun onServerError() {
        gone(binding.getNewCodeTimer)
        gone(binding.progressBar)

        isError = true

        visible(binding.changePhoneBtn)
        visible(binding.getNewCodeBtn)
    }

    /**
     * By default the retry re-requests a code; the personal-info stream passes its own retry.
     * Cancel or dismiss sends failureExitEvent, which failureExitEventObserver turns into a
     * logout.
     */
    private fun onNetworkFailure(repeat: () -> Unit = { viewModel.getAuthCode(getBodyRequest(userPhone.orEmpty(), null)) }) {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val positiveText = getString(R.string.buttonRepeat)
        val negativeText = getString(R.string.buttonCancel)
        InfoDialog(
            title,
            message,
            positiveText,
            negativeText,
            { repeat() },
            { viewModel.sendFailureExitEvent() },
            { viewModel.sendFailureExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        gone(binding.changePhoneBtn)
        gone(binding.getNewCodeBtn)
    }

    /**
     * Same loading and error handling as the request-code stream, but success navigates away and
     * failure retries the personal-info update.
     */
    private val networkStatePersonalInfoEventObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState) {
                NetworkState.LOADING -> {
                    onNetworkLoading()
                }
                NetworkState.SUCCESS -> {
                    onNetworkPersonalInfoSuccess()
                }
                NetworkState.ERROR -> {
                    onServerError()
                }
                NetworkState.FAILURE -> {
                    onNetworkFailure { mainViewModel.updatePersonalInfo(sendEventAuth = true) }
                }
                else -> {}
            }
        }

    /**
     * If the screen was opened from the cart, it pops back to cartFragment and keeps it. From the
     * detail page or showcase, it pops fragmentAuthorizationOne inclusively, leaving the screen
     * below login on top. A missing key gives 0 and missing arguments give null; both fall to the
     * profile screen.
     */
    private fun onNetworkPersonalInfoSuccess() {
        val statusCode = arguments?.getInt(EXTRA_WHERE_FROM)
        when (statusCode) {
            CREATED_IN_CART -> {
                findNavController().popBackStack(R.id.cartFragment, false)
            }
            CREATED_IN_DETAIL_PAGE -> {
                findNavController().popBackStack(R.id.fragmentAuthorizationOne, true)
            }
            CREATED_IN_SHOWCASE -> {
                findNavController().popBackStack(R.id.fragmentAuthorizationOne, true)
            }
            else -> {
                findNavController().navigate(R.id.action_fragmentAuthorizationTwo_to_fragmentProfile)
            }
        }
    }

    /**
     * Only the pair's second value, shown as the message, is used. Pressing the hide button
     * re-shows the countdown.
     */
    private val repeatAttemptEvent = EventObserver<Pair<String?, String?>> {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = it.second.orEmpty()
        val positiveText = getString(R.string.hideDialog)
        InfoDialog(
            title,
            message,
            positiveText,
            onPrimaryButtonClicked = { visible(binding.getNewCodeTimer) },
            onDismissNotByButton = {}
        ).show(childFragmentManager, "info_dialog")
        gone(binding.progressBar)
        visible(binding.changePhoneBtn)
    }

    /**
     * Passes the phone as received, the entered code and the origin (0 if absent) to registration,
     * so registration can finish at the same destination.
     */
    private val isNewUserEvent = EmptyEvent.EventObserver {
        val bundle = Bundle()
        bundle.putString(EXTRA_USER_PHONE, userPhone)
        bundle.putString("extra_user_code", binding.codeField.text.toString())
        bundle.putInt(EXTRA_WHERE_FROM, arguments?.getInt(EXTRA_WHERE_FROM).orZero())
        findNavController().navigate(
            R.id.action_fragmentAuthorizationTwo_to_fragmentRegistration,
            bundle
        )
    }

    /**
     * Receives the SMS Retriever broadcast. Only a SUCCESS status is acted on; other status codes
     * are ignored.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                var extras: Bundle? = null
                extras = intent.extras
                val status: Status? = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                when (status!!.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // ask the user for consent to read the received SMS
                        try {
                            val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                            // Shows the system prompt asking to share the SMS. The answer comes
                            // back in onActivityResult under REQUEST_SMS_RETRIEVE, and any
                            // exception here is only logged.
                            startActivityForResult(consentIntent!!, REQUEST_SMS_RETRIEVE)
                        } catch (e: java.lang.Exception) {
                            App.log(e.toString())
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAuthorizationCodeBinding.inflate(layoutInflater, container, false)
        // Caps input at four characters, matching the watcher's length check and the four-digit
        // SMS pattern.
        binding.codeField.filters = arrayOf(InputFilter.LengthFilter(4))
        setupSystemUi()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        userPhone = arguments?.getString(EXTRA_USER_PHONE)
        binding.sendCodePhone.text = getString(R.string.sendCodePhone, userPhone)
        // Clears a code left from an earlier visit before the watcher is attached, so the clear
        // triggers no check.
        binding.codeField.text.clear()
        setListeners()
        tryStartListeningForSms()
    }

    /**
     * Without Play services no receiver is registered and the code can only be typed.
     */
    private fun tryStartListeningForSms() {
        if (!PushNotificationsUtils.areGooglePlayServicesAvailable()) return

        // register for broadcast with sms code from SMS service
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION limits senders to holders of that permission, and the receiver is
        // exported so Play services can deliver to it.
        ContextCompat.registerReceiver(
            requireContext(),
            smsVerificationReceiver,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        isSmsReceiverRegistered = true
        // Passing null means an SMS from any sender is accepted for consent.
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
    }

    override fun onStop() {
        super.onStop()
        if (isSmsReceiverRegistered) {
            requireContext().unregisterReceiver(smsVerificationReceiver)
            isSmsReceiverRegistered = false
        }
    }

    /**
     * Takes the first run of four digits: for "Code 4821, valid 5 min", the match is "4821".
     * setText fires the watcher, which submits the code without user action. A null message
     * becomes "null", which does not match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SMS_RETRIEVE && resultCode == Activity.RESULT_OK && data != null) {
            // Get SMS message contents
            val message= data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            val p = Pattern.compile("\\d{4}")
            val m = p.matcher(message.toString())
            if (m.find()) {
                val code = m.group()
                binding.codeField.setText(code)
            }
            // Extract the OTP from the message and fill it in input field
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts a countdown only if none is running, so a view rebuilt over the same view model
        // keeps its remaining time.
        if (viewModel.timerJob?.isActive != true) viewModel.startChangeCodeTimer(null)
        setObservers()
    }

    private fun setListeners() {
        binding.changePhoneBtn.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        // Resets the field and error styling and requests a new code. The countdown restarts in
        // onNetworkSuccess once the server confirms.
        binding.getNewCodeBtn.setOnClickListener {
            binding.codeField.text.clear()

            binding.codeField
                .setBackgroundResource(R.drawable.background_auth_digits)
            viewModel.getAuthCode(getBodyRequest(userPhone.orEmpty(), null))

            gone(binding.incorrectCode)
            gone(binding.getNewCodeBtn)
            gone(binding.getNewCodeTimer)
            if (isError) {
                gone(binding.incorrectCode)
            }
        }
        codeWatcher?.let { binding.codeField.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires whenever the text reaches four characters, whether typed, pasted or filled
                // from SMS. Deleting a digit and retyping it sends another check.
                if (s?.length == 4) {
                    val body = getBodyRequest(userPhone?.replace("-", "").orEmpty(), s.toString())
                    viewModel.checkAuthCode(body)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        codeWatcher = watcher
        binding.codeField.addTextChangedListener(watcher)
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
     * are re-added with the next view.
     */
    private fun setObservers() {
        viewModel.sendCodeTimer.observe(viewLifecycleOwner) { onChangeCodeBtnEnabled(it) }
        viewModel.showBtnEvent.observe(viewLifecycleOwner) { showGetNewCodeBtn() }
        viewModel.isNewUser.observe(viewLifecycleOwner, isNewUserEvent)
        viewModel.networkState.observe(viewLifecycleOwner, networkStateEventObserver)
        viewModel.failureExitEvent.observe(viewLifecycleOwner, failureExitEventObserver)
        mainViewModel.networkStatePersonalInfo.observe(
            viewLifecycleOwner,
            networkStatePersonalInfoEventObserver
        )
        viewModel.networkStateCheckAuthCode
            .observe(viewLifecycleOwner, networkStateCheckAuthCodeObserver)
        viewModel.repeatAttempt.observe(viewLifecycleOwner, repeatAttemptEvent)
    }

    /**
     * Called when the view model signals the countdown has ended; it swaps the timer for the
     * resend button.
     */
    private fun showGetNewCodeBtn() {
        visible(binding.getNewCodeBtn)
        gone(binding.incorrectCode)
        gone(binding.getNewCodeTimer)
    }

    /**
     * Converts seconds to a clock string; for example, 75 becomes 75000 ms, which formats as
     * "1:15", and null is treated as 0, giving "0:00". Characters 0 to 25 of the resulting text
     * are colored with take_text_color.
     */
    private fun onChangeCodeBtnEnabled(seconds: Int?) {
        val millis = seconds.orZero() * 1000L
        val mSdFormat = SimpleDateFormat("m:ss", Locale.getDefault())
        val dateString = mSdFormat.format(Date(millis)).toString()
        val textWithSecond = getString(R.string.getNewCodeTimer, dateString)
        binding.getNewCodeTimer.text = SpannableString(textWithSecond).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.take_text_color)),
                0, 25,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Builds a multipart form. PHONE is always present; CODE is added only when authCode is
     * non-null, and a null authCode is used to request a new code.
     */
    private fun getBodyRequest(phone: String, authCode: String?): RequestBody {
        return when {
            authCode != null -> {
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("PHONE", phone)
                    .addFormDataPart("CODE", authCode)
                    .build()
            }
            else -> {
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("PHONE", phone)
                    .build()
            }
        }
    }

    /**
     * Sets a white status bar with dark icons. Assigning systemUiVisibility replaces any other
     * flags already set on the decor view.
     */
    private fun setupSystemUi() {
        val statusColor = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity(this).window.statusBarColor = statusColor
        getMainActivity(this).window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The CREATED_IN_* values are compared with EXTRA_WHERE_FROM in onNetworkPersonalInfoSuccess;
     * any other value, including 0, leads to the profile.
     */
    companion object {
        const val CREATED_IN_CART = 1
        const val CREATED_IN_DETAIL_PAGE = 2
        const val CREATED_IN_SHOWCASE = 3
        const val EXTRA_USER_PHONE = "extra_user_phone"
        const val EXTRA_WHERE_FROM = "extra_where_from"

        // request code for receiving sms
        const val REQUEST_SMS_RETRIEVE = 1001
    }
}
