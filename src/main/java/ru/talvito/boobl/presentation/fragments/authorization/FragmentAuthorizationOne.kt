/*
 * Sends the typed phone to the fragment-scoped AuthViewModel as a multipart form field named
 * PHONE. The network state then drives the button, the progress bar and the next step. SUCCESS
 * moves on with the field's text and the origin value. FAILURE offers a retry that reads the field
 * again. A separate repeatAttempt event shows the server's refusal text.
 */
package ru.talvito.boobl.presentation.fragments.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import okhttp3.MultipartBody
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PhoneFilter
import ru.talvito.boobl.utils.orZero

/**
 * First step of the log-in: the phone is typed through PhoneFilter and the SMS code is asked for.
 * On success the code screen opens with the phone and the origin this screen was given.
 */
class FragmentAuthorizationOne : Fragment() {

    private val viewModel: AuthViewModel by viewModels()
    private lateinit var phoneField: TextView
    private lateinit var getCodeBtn: View
    private lateinit var progressBar: View

    /**
     * It uses views assigned in onViewCreated and is registered only after they are set.
     */
    private val networkStateObserver = EventObserver<NetworkState> { networkState ->
        getCodeBtn.isEnabled = networkState != NetworkState.LOADING
        progressBar.isVisible = networkState == NetworkState.LOADING
        when (networkState) {
            NetworkState.SUCCESS -> {
                val bundle = Bundle()
                bundle.putString(FragmentAuthorizationTwo.EXTRA_USER_PHONE, phoneField.text.toString())
                // With no arguments the origin is passed on as 0, the same as for a missing key.
                bundle.putInt(
                    FragmentAuthorizationTwo.EXTRA_WHERE_FROM,
                    arguments?.getInt(FragmentAuthorizationTwo.EXTRA_WHERE_FROM).orZero()
                )
                findNavController().navigate(R.id.action_fragmentAuthorizationOne_to_fragmentAuthorizationTwo, bundle)
            }
            // Repeat sends the number as it stands in the field now; Cancel only closes the
            // dialog.
            NetworkState.FAILURE -> InfoDialog(
                getString(R.string.networkFailureDialogTitle),
                getString(R.string.networkFailureDialogMessage),
                getString(R.string.buttonRepeat),
                getString(R.string.buttonCancel),
                onPrimaryButtonClicked = { requestCode() },
                onSecondaryButtonClicked = {}
            ).show(childFragmentManager, "info_dialog")
            else -> {}
        }
    }

    /**
     * The second element of the pair is the text the server gave for refusing to send a code.
     */
    private val repeatAttemptObserver = EventObserver<Pair<String?, String?>> {
        // Only the message is used; the first element of the pair is ignored here.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            it.second.orEmpty(),
            getString(R.string.hideDialog),
            onPrimaryButtonClicked = {}
        ).show(childFragmentManager, "info_dialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_authorization_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneField = view.findViewById(R.id.phoneField)!!
        getCodeBtn = view.findViewById(R.id.getCodeBtn)!!
        progressBar = view.findViewById(R.id.progressBar)!!
        // Hidden before any state arrives, so the bar does not show on an idle screen.
        progressBar.isVisible = false
        view.findViewById<MaterialToolbar>(R.id.toolbar)!!.setNavigationOnClickListener { findNavController().popBackStack() }
        // PhoneFilter shapes what is typed, and the regex checks below see the shaped text.
        phoneField.filters = arrayOf(PhoneFilter())
        // The code is asked for only once the number is complete, as "+7 (999) 123-45-67".
        getCodeBtn.isEnabled = PhoneFilter.phoneRegex.matches(phoneField.text)
        // Checked again after every edit, so deleting a digit turns the button off.
        phoneField.doAfterTextChanged { getCodeBtn.isEnabled = PhoneFilter.phoneRegex.matches(it.toString()) }
        getCodeBtn.setOnClickListener { requestCode() }
        viewModel.networkState.observe(viewLifecycleOwner, networkStateObserver)
        viewModel.repeatAttempt.observe(viewLifecycleOwner, repeatAttemptObserver)
    }

    /**
     * Reads the field when called, so a retry from the failure dialog sends the current number.
     */
    private fun requestCode() {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("PHONE", phoneField.text.toString())
            .build()
        viewModel.getAuthCode(body)
    }
}
