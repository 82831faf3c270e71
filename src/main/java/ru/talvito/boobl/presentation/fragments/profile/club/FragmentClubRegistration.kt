package ru.talvito.boobl.presentation.fragments.profile.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentClubRegistrationBinding
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class FragmentClubRegistration : Fragment() {

    private lateinit var binding: FragmentClubRegistrationBinding
    private val clubVM by viewModels<ClubCardViewModel>()
    private val mainActivityVM by activityViewModels<MainActivityViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is assigned here before setupSystemUi and the listeners touch any view.
        binding = FragmentClubRegistrationBinding.inflate(layoutInflater, container, false)
        setupSystemUi()
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen refetches personal info and the
        // observer below re-derives whether the create button may be enabled.
        mainActivityVM.updatePersonalInfo()
    }


    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.buttonSkip.setOnClickListener { onClickNavigation() }
        binding.createCardBtn.setOnClickListener { clubVM.createCardReg() }
    }


    // "extra_where_from" tells which screen opened this one
    private fun onClickNavigation() {
        // A missing bundle or missing key gives null or 0, both of which fall through to the
        // profile screen.
        when (arguments?.getInt("extra_where_from")) {
            1 -> findNavController().navigate(R.id.makeOrderFragment)
            2 -> findNavController().popBackStack()
            3 -> findNavController().popBackStack()
            else -> findNavController().navigate(R.id.action_global_fragmentProfile)
        }
    }


    private fun setObservers() {
        clubVM.networkCreateRegState.observe(viewLifecycleOwner, networkCreateRegStateObserver)
        clubVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        mainActivityVM.networkStatePersonalInfo
            .observe(viewLifecycleOwner, networkStatePersonalInfoObserver)
    }


    private fun onNetworkInfoSuccess() {
        binding.progressBar.gone()
        binding.buttonSkip.isEnabled = true
        // Enabled only when personal info is loaded and its club card is empty; a null profile or
        // null card leaves the button disabled, so a user who already has a card cannot register
        // another.
        binding.createCardBtn.isEnabled = mainActivityVM.userPersonalInfo?.clubCard?.isEmpty() == true
    }


    private fun onNetworkLoading() {
        binding.progressBar.visible()
        // Both buttons are disabled while a request runs so skip or create cannot fire
        // mid-request.
        binding.buttonSkip.isEnabled = false
        binding.createCardBtn.isEnabled = false
    }


    private fun onNetworkSuccess() {
        binding.buttonSkip.isEnabled = true
        val bundle = Bundle()
        // Passes the origin code on so the next screen can route back the same way; a missing
        // value becomes 0.
        bundle.putInt("extra_where_from", arguments?.getInt("extra_where_from").orZero())
        findNavController().navigate(
            R.id.action_fragmentClubRegistration_to_fragmentClubCardCreated,
            bundle
        )
    }


    private fun onServerError() {
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { clubVM.sendExitEvent() },
            onDismissNotByButton = { clubVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
        binding.buttonSkip.isEnabled = true
        binding.createCardBtn.isEnabled = true
    }


    private fun onNetworkFailure(repeat: () -> Unit = { clubVM.createCardReg() }) {
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = repeat,
            onSecondaryButtonClicked = { clubVM.sendExitEvent() },
            onDismissNotByButton = { clubVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
        // Re-enabled unconditionally after a failure, unlike the success path, which gates it on
        // the card being empty.
        binding.progressBar.gone()
        binding.buttonSkip.isEnabled = true
        binding.createCardBtn.isEnabled = true
    }


    /**
     * Wrapped in EventObserver so each state is handled once and not replayed when the view is
     * recreated, which would otherwise reopen dialogs or navigate again.
     */
    private val networkStatePersonalInfoObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkInfoSuccess()
            // A failed personal-info load's "repeat" reloads the info request.
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure { mainActivityVM.updatePersonalInfo() }
            else -> {}
        }
    }


    private val networkCreateRegStateObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }


    private val exitEventObserver = EmptyEvent.EventObserver { onClickNavigation() }


    private fun setupSystemUi() {
        val statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white)
        getMainActivity().window.statusBarColor = statusBarColor
        // Replaces every other system UI flag with the light-status-bar flag, giving dark icons on
        // the white bar.
        getMainActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
