/*
 * Loads the three switches through settingsVM.getSettings when the view is created and shows them
 * on SUCCESS. From then on, any toggle posts all three flags with setSettings. Two state streams
 * drive the dialogs: a failed load ends in exitEvent, which pops the screen, while a failed save
 * falls back to a reload. The switches are disabled while either request is LOADING.
 */
package ru.talvito.boobl.presentation.fragments.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import okhttp3.MultipartBody
import ru.talvito.boobl.R
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState

/**
 * Mailing consents: each switch sends all three flags; a failed save reloads what the server holds.
 */
class FragmentSettings : Fragment() {

    private val settingsVM: SettingsVM by viewModels()
    private lateinit var switchPush: CompoundButton
    private lateinit var switchSMS: CompoundButton
    private lateinit var switchEmail: CompoundButton

    private val networkStateObserver = EventObserver<NetworkState> { state ->
        setSwitchesEnabled(state != NetworkState.LOADING)
        when (state) {
            NetworkState.SUCCESS -> showSettings()
            // A load the server rejects leaves nothing to show, so closing the dialog exits the
            // screen.
            NetworkState.ERROR -> showError { settingsVM.sendExitEvent() }
            // Repeat retries the load; cancel exits the screen.
            NetworkState.FAILURE -> showFailure({ settingsVM.getSettings() }) { settingsVM.sendExitEvent() }
            else -> {}
        }
    }

    private val networkSetSettingStateObserver = EventObserver<NetworkState> { state ->
        setSwitchesEnabled(state != NetworkState.LOADING)
        // A successful save needs no redraw, because the switches already show what was sent.
        when (state) {
            // A rejected save reloads the server's values, which puts the switches back through
            // showSettings.
            NetworkState.ERROR -> showError { settingsVM.getSettings() }
            // Repeat resends the switches as they stand now; cancel reloads instead.
            NetworkState.FAILURE -> showFailure({ saveSettings() }) { settingsVM.getSettings() }
            else -> {}
        }
    }

    private val exitEventObserver = EmptyEvent.EventObserver { findNavController().popBackStack() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchPush = view.findViewById(R.id.switchPush)!!
        switchSMS = view.findViewById(R.id.switchSMS)!!
        switchEmail = view.findViewById(R.id.switchEmail)!!
        view.findViewById<com.google.android.material.appbar.MaterialToolbar?>(R.id.toolbar)
            ?.setNavigationOnClickListener { findNavController().popBackStack() }
        settingsVM.networkState.observe(viewLifecycleOwner, networkStateObserver)
        settingsVM.networkSetSettingState.observe(viewLifecycleOwner, networkSetSettingStateObserver)
        settingsVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        settingsVM.getSettings()
    }

    private fun showSettings() {
        // Listeners come off first because setting isChecked fires them, which would send a save
        // for each loaded value.
        listOf(switchPush, switchSMS, switchEmail).forEach { it.setOnCheckedChangeListener(null) }
        // A null setting shows as off.
        switchPush.isChecked = settingsVM.pushSetting == true
        switchSMS.isChecked = settingsVM.smsSetting == true
        switchEmail.isChecked = settingsVM.emailSetting == true
        // Listeners are attached only here, so the switches never save before the first successful
        // load.
        listOf(switchPush, switchSMS, switchEmail).forEach {
            it.setOnCheckedChangeListener { _, _ -> saveSettings() }
        }
    }

    private fun saveSettings() {
        // Each flag is sent as "true" or "false" text. For example, push on, SMS on and email off
        // sends email=false, sms=true, push=true.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("email", switchEmail.isChecked.toString())
            .addFormDataPart("sms", switchSMS.isChecked.toString())
            .addFormDataPart("push", switchPush.isChecked.toString())
            .build()
        settingsVM.setSettings(body)
    }

    private fun setSwitchesEnabled(enabled: Boolean) {
        listOf(switchPush, switchSMS, switchEmail).forEach { it.isEnabled = enabled }
    }

    private fun showError(onClose: () -> Unit) {
        // onDismissNotByButton runs the same action, so a back press or an outside tap cannot skip
        // the exit or the reload.
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            settingsVM.errorMess ?: getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = onClose,
            onDismissNotByButton = onClose
        ).show(childFragmentManager, "info_dialog")
    }

    private fun showFailure(onRepeat: () -> Unit, onCancel: () -> Unit) {
        // Dismissing without a button counts as cancel.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            onPrimaryButtonClicked = onRepeat,
            onSecondaryButtonClicked = onCancel,
            onDismissNotByButton = onCancel
        ).show(childFragmentManager, "info_dialog")
    }
}
