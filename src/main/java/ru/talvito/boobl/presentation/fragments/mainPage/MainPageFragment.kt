/*
 * Shows the main page as a RecyclerView list fed by MainPageAdapter, and reacts to one-shot events
 * from view models that are shared across the activity: network state, search, voice input,
 * orders, video and city change. onStart either reloads the page or, if the last state was
 * SUCCESS, reattaches the existing adapter and restores the saved scroll position. The scroll
 * offset and layout-manager state are stored in MainActivityViewModel so they survive view
 * recreation, while the adapter lives on the fragment and outlives its views. Voice search takes
 * different paths for Huawei and Google Play services, and the notification and microphone
 * permission launchers are registered in onCreate.
 */
package ru.talvito.boobl.presentation.fragments.mainPage

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentMainBinding
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.MainPageAdapter
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.ProductVideoDialog
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.notifications.NotificationsViewModel
import ru.talvito.boobl.presentation.fragments.search.SearchFragment
import ru.talvito.boobl.presentation.fragments.showcase.ShowcaseViewModel
import ru.talvito.boobl.services.HuaweiVoiceRecording
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.visible

// Scroll offset from which the search panel and the white status bar are shown
private const val SHOW_SEARCH_PANEL_DY = 400

class MainPageFragment : Fragment() {

    internal val activityVM: MainActivityViewModel by activityViewModels()
    /**
     * The factory gets activityVM, so the main page model is built on the activity-scoped activity
     * model. All these models are shared with other fragments of the same activity.
     */
    private val mainVM: MainPageViewModel by activityViewModels {
        MainPageViewModel.Factory(activityVM)
    }
    private val cartVM: CartViewModel by activityViewModels {
        CartViewModel.Factory(activityVM)
    }
    /**
     * Built from both activityVM and cartVM, so those two are resolved first when this delegate is
     * first read.
     */
    private val showcaseVM: ShowcaseViewModel by activityViewModels {
        ShowcaseViewModel.ShowcaseViewModelFactory(
            activityVM,
            cartVM
        )
    }
    private val notificationsVM: NotificationsViewModel by activityViewModels()

    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(requireActivity()) }

    private var bindingProp: FragmentMainBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because bindingProp is null there.
     */
    private val binding get() = bindingProp!!

    /**
     * Kept across view destruction. It is created once in onNetworkSuccess and reused, and its
     * lifecycle owner is refreshed in onStart.
     */
    private var adapter: MainPageAdapter? = null

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Launchers are registered here, before the fragment starts, as the Activity Result API
     * requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is cleared whatever the user answers, so the notification prompt is shown at
        // most once through this path.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                prefs.edit().putBoolean(PREF_SHOULD_REQUEST_NOTIFICATIONS_PERMISSION, false).apply()
            }
        // On non-Huawei devices voicePermissionLauncher stays null, which getVoicePermission
        // tolerates because only the Huawei branch uses it.
        if (areHuaweiServices) {
            voicePermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                permissionResult
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingProp = FragmentMainBinding.inflate(inflater, container, false)
        setupSystemUi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    /**
     * Order matters here: the star view holder is released, the scroll state is saved and the
     * adapter is detached while binding is still valid, and only then is bindingProp cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.recyclerView.findViewHolderForAdapterPosition(0) as? MainPageAdapter.TopContainerVH)?.binding?.stars?.onDestroyView()
        // Saved into the activity model because this fragment's view is about to be dropped.
        // onNetworkSuccess restores it.
        activityVM.pos = binding.recyclerView.layoutManager?.onSaveInstanceState()
        // Detaching lets the long-lived adapter drop its link to this RecyclerView.
        // onNetworkSuccess reattaches it when the view returns.
        binding.recyclerView.adapter = null
        bindingProp = null
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).apply {
            showBNV()
            setMenuItemChecked(1)
        }

        // A null state also counts as "not SUCCESS" and triggers a load. On returning from another
        // screen with SUCCESS already set, the cached list is shown again without a network call.
        if (mainVM.networkState.value?.peekContent() != NetworkState.SUCCESS) {
            mainVM.loadMainScreen()
        } else {
            onNetworkSuccess()
        }

        // Restores the white status bar if the user had scrolled past the threshold before the
        // view was recreated.
        if (activityVM.scrolledY >= SHOW_SEARCH_PANEL_DY) {
            setupSystemUiWhiteBackgroundStatusBar()
        }

        // If no city is stored, checkLocationIsSet navigates to the city chooser, and the
        // notification prompt is postponed until a later start.
        if (checkLocationIsSet()) {
            checkNotificationsPermission()
        }

        // The adapter may have been built with an earlier view lifecycle, so it is given the
        // current one.
        adapter?.updateLifecycleOwner(viewLifecycleOwner)

        if (App.instance.isAuthorized()) {
            activityVM.updatePersonalOrders()
        }
    }

    private fun checkNotificationsPermission() {
        // In API < 33 notifications always enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Skipped while the fragment is being removed, after the one-time flag has been
            // cleared, or when permission is already granted.
            if (!isRemoving
                && prefs.getBoolean(PREF_SHOULD_REQUEST_NOTIFICATIONS_PERMISSION, true)
                && ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun checkLocationIsSet(): Boolean {
        // A missing or empty city id both count as unset. Either case navigates away and returns
        // false.
        return if (prefs.getString("GEO_CITY_XML_ID", null)?.isNotEmpty() != true) {
            findNavController().navigate(R.id.action_mainFragment_to_fragmentChooseCity)
            false
        } else {
            true
        }
    }

    private fun setListeners() {
        // The listener gets the current binding; a new one is added for each new view.
        binding.recyclerView.addOnScrollListener(OnRecyclerViewScrollListener(binding))
        binding.searchView.setOnClickListener {
            mainVM.sendSearchEvent()
        }
        binding.searchView.setOnVoiceSearchIconClicked {
            mainVM.sendVoiceInputEvent()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * re-added in the next onViewCreated.
     */
    private fun setObservers() {
        mainVM.searchEvent.observe(viewLifecycleOwner, searchEventObserver)
        mainVM.voiceInputEvent.observe(viewLifecycleOwner, voiceInputEventObserver)
        mainVM.networkState.observe(viewLifecycleOwner, netWorkStateEventObserver)
        mainVM.ordersUpdatedEvent.observe(viewLifecycleOwner, onOrdersUpdatedEventObserver)
        mainVM.exitEvent.observe(viewLifecycleOwner) {
            requireActivity().finish()
        }
        mainVM.openVideoEvent.observe(viewLifecycleOwner, onOpenVideoEventObserver)
        activityVM.changePositionEvent.observe(viewLifecycleOwner, changePositionEventObserver)
        activityVM.networkStatePersonalInfo.observe(
            viewLifecycleOwner,
            networkStatePersonalInfoEventObserver
        )
    }

    /**
     * Only ERROR and FAILURE of the personal-info request show UI; other states are ignored.
     */
    private val networkStatePersonalInfoEventObserver =
        EventObserver<NetworkState> {
            when (it) {
                NetworkState.ERROR -> onServerPersonalInfoError()
                NetworkState.FAILURE -> onNetworkFailure()
                else -> {}
            }
        }

    private fun onServerPersonalInfoError() {
        // Falls back to the generic server error text when the activity model carries no message.
        val dialogText = activityVM.networkError ?: getString(R.string.serverErrorDialogMessage)

        // Code 402 gets a dialog with a support contact line. Dismissing it other than by a button
        // clears the user data through the activity model.
        if (activityVM.netWorkErrorPersonalCode == 402) {
            ChangePhoneDialog().apply {
                setText(
                    dialogText,
                    this@MainPageFragment.getString(
                        R.string.contactSupportMessage,
                        "8 (800) 555\u201301\u201302"
                    )
                )
                setOnClickDismissNotByButton {
                    activityVM.sendClearUserDataEvent()
                }
            }.run {
                show(this@MainPageFragment.childFragmentManager, "tag_change_phone_dialog")
            }
        } else {
            InfoDialog(
                title = getString(R.string.serverErrorDialogTitle),
                message = dialogText,
                primaryButtonText = getString(R.string.buttonOk),
                onPrimaryButtonClicked = {},
                onDismissNotByButton = {},
            ).show(childFragmentManager, "info_dialog")
        }
    }

    /**
     * Opens the city chooser with a flag so that screen shows its dialog.
     */
    private val changePositionEventObserver =
        EmptyEvent.EventObserver {
            val bundle = Bundle().apply {
                putBoolean("extra_show_dialog", true)
            }
            findNavController().navigate(R.id.fragmentChooseCity, bundle)
        }


    private val onOpenVideoEventObserver =
        EventObserver<String> {
            ProductVideoDialog().apply {
                arguments = Bundle().apply {
                    putString("extra_product_id", it)
                }
            }.run { show(this@MainPageFragment.childFragmentManager, "product_video_dialog") }
        }

    /**
     * Re-submits the cached list so the adapter rebinds with updated orders; a null or empty list
     * is left alone.
     */
    private val onOrdersUpdatedEventObserver =
        EmptyEvent.EventObserver {
            if (!mainVM.mainPageItemList.isNullOrEmpty()) {
                adapter?.submitList(mainVM.mainPageItemList)
            }
        }

    private fun onNetworkSuccess() {
        // The adapter is built only once per fragment instance, with this view's lifecycle owner;
        // later views get theirs through updateLifecycleOwner.
        if (adapter == null) {
            adapter = MainPageAdapter(
                requireActivity(),
                findNavController(),
                mainVM,
                activityVM,
                showcaseVM,
                notificationsVM,
                viewLifecycleOwner
            )
        }

        // The progress bar is hidden only when there is something to show. With an empty list it
        // stays as it was.
        if (!mainVM.mainPageItemList.isNullOrEmpty()) {
            adapter?.submitList(mainVM.mainPageItemList)
            binding.progressBar.gone()
        }
        // Needed after onDestroyView set the adapter to null; otherwise the existing attachment is
        // kept.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
        }

        // pos is not cleared after use, so each later success restores the same saved state again.
        activityVM.pos?.let {
            binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
        }
    }

    /**
     * Both ways of closing the server-error dialog send the exit event, which finishes the
     * activity.
     */
    private fun onServerError() {
        InfoDialog(
            title = getString(R.string.serverErrorDialogTitle),
            message = getString(R.string.serverErrorDialogMessage),
            primaryButtonText = getString(R.string.buttonOk),
            onPrimaryButtonClicked = { mainVM.sendExitEvent() },
            onDismissNotByButton = { mainVM.sendExitEvent() },
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    /**
     * Repeat calls loadMainScreen again, which drives networkState back through LOADING. Cancel or
     * a plain dismiss exits.
     */
    private fun onNetworkFailure() {
        InfoDialog(
            title = getString(R.string.networkFailureDialogTitle),
            message = getString(R.string.networkFailureDialogMessage),
            primaryButtonText = getString(R.string.buttonRepeat),
            secondaryButtonText = getString(R.string.buttonCancel),
            onPrimaryButtonClicked = { mainVM.loadMainScreen() },
            onSecondaryButtonClicked = { mainVM.sendExitEvent() },
            onDismissNotByButton = { mainVM.sendExitEvent() },
        ).show(childFragmentManager, "info_dialog")
        binding.progressBar.gone()
    }

    private val searchEventObserver = EventObserver<String> { clause ->
        if (findNavController().currentDestination?.id == R.id.mainFragment) {
            val bundle = Bundle().apply {
                putString("extra_search_clause", clause)
            }
            findNavController().navigate(R.id.action_mainFragment_to_searchFragment, bundle)
        }
    }

    /**
     * With Huawei services the microphone permission is checked first. With only Google Play
     * services recognition starts at once, and with neither nothing happens.
     */
    private val voiceInputEventObserver =
        EmptyEvent.EventObserver {
            getVoicePermission(voicePermissionLauncher) {
                SearchFragment.startVoiceRecognition(
                    voiceInputLauncher,
                    requireContext()
                )
            }
        }

    /**
     * Registered as a property initializer, so it exists before the fragment is created. The
     * branch is chosen when the result arrives.
     */
    internal val voiceInputLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (areGooglePlayServices) {
            // Uses only the first recognition result; an empty result list is ignored.
            result.data?.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS
            )?.firstOrNull()?.let {
                searchInput(it)
            }
        } else if (areHuaweiServices) {
            // Huawei results are handled by HuaweiVoiceRecording, which is given searchInput to
            // deliver the text.
            HuaweiVoiceRecording.showResult(
                result,
                searchInput,
                requireContext()
            )
        }
    }

    /**
     * Recognized text goes back through the model's search event, so voice and typed searches both
     * reach searchEventObserver and navigate the same way.
     */
    private val searchInput: (String) -> Unit = { mainVM.sendSearchEvent(it) }

    /**
     * LOADING only shows the progress bar. The other handled states hide it or replace the list
     * themselves.
     */
    private val netWorkStateEventObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.LOADING -> binding.progressBar.visible()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * Lets content draw under a transparent status bar. This is the default used in onCreateView
     * and when scrolling back above the threshold.
     */
    internal fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
    }

    /**
     * A white status bar with the light-status-bar flag, so its icons are drawn dark enough to
     * read on white.
     */
    internal fun setupSystemUiWhiteBackgroundStatusBar() {
        val color = ContextCompat.getColor(requireActivity(), R.color.white)
        requireActivity().window.statusBarColor = color
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Evaluated when the fragment is constructed, before onCreate reads it to decide on
     * registering the Huawei launcher.
     */
    private val areHuaweiServices = PushNotificationsUtils.areHuaweiServicesAvailable()
    private val areGooglePlayServices = PushNotificationsUtils.areGooglePlayServicesAvailable()
    private var voicePermissionLauncher: ActivityResultLauncher<String>? = null
    private fun getVoicePermission(
        launcher: ActivityResultLauncher<String>?,
        onPermissionGranted: () -> Unit
    ) {
        if (areHuaweiServices) {
            getPermissionHuawei(onPermissionGranted, launcher)
        } else if (areGooglePlayServices) {
            onPermissionGranted()
        }
    }

    /**
     * Result of the Huawei microphone request: if granted, recognition starts; if denied, a dialog
     * offers to open the app settings.
     */
    private val permissionResult = { isGranted: Boolean ->
        if (isGranted) {
            SearchFragment.startVoiceRecognition(voiceInputLauncher, requireContext())
        } else {
            showDialog({ startAppSettings() })
        }
    }
    private fun getPermissionHuawei(
        onPermissionGranted: () -> Unit,
        launcher: ActivityResultLauncher<String>?
    ) {
        // If the microphone permission is already granted it runs the action. If a rationale is
        // due it explains first and then requests. Otherwise it requests directly, and a null
        // launcher makes the request a no-op.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted()
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                showDialog({ launcher?.launch(Manifest.permission.RECORD_AUDIO) }, isSetting = false)
            } else {
                launcher?.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * isSetting picks between the "go to settings" texts (the default) and the
     * permission-explanation texts. The secondary button only closes the dialog.
     */
    private fun showDialog(function: () -> Unit, isSetting: Boolean = true) {
        InfoDialog(
            title = getString(if (isSetting) R.string.goSettingTitle else R.string.perDialogTitle),
            message = getString(if (isSetting) R.string.perVoiceDiMsg else R.string.perVoiceDiTtl),
            primaryButtonText = getString(if (isSetting) R.string.goSettingBtnTxt else R.string.perPrimaryBtnText),
            secondaryButtonText = getString(R.string.cancel),
            onPrimaryButtonClicked = function,
            onSecondaryButtonClicked = {},
        ).show(childFragmentManager, "info_dialog")
    }

    private fun startAppSettings() {
        // Opens this app's system details page, identified by a package URI, where the user can
        // grant the permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri =
            Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Inner class, so it can read activityVM and call the status bar methods of the fragment.
     */
    inner class OnRecyclerViewScrollListener(
        private val binding: FragmentMainBinding,
    ) : RecyclerView.OnScrollListener() {

        /**
         * Set for both fade-in and fade-out. While it is true, further threshold crossings are
         * ignored.
         */
        private var isHideAnimationRunning = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // An update that would take the total below zero is skipped rather than clamped. For
            // example, with 30 stored and dy of -50, the sum is -20, so the value stays 30.
            if (activityVM.scrolledY + dy >= 0) {
                activityVM.scrolledY += dy
            }

            // Fires only on a crossing: with 380 stored and dy of 40, the sum is 420, which is at
            // least 400, so a GONE panel is shown. Further downward scrolls see it VISIBLE and do
            // nothing.
            if (activityVM.scrolledY >= SHOW_SEARCH_PANEL_DY &&
                binding.searchContainer.visibility == View.GONE &&
                !isHideAnimationRunning
            ) {
                changeSearchPanelVisibility(isShow = true)
                setupSystemUiWhiteBackgroundStatusBar()
            } else if (activityVM.scrolledY < SHOW_SEARCH_PANEL_DY &&
                binding.searchContainer.visibility == View.VISIBLE &&
                !isHideAnimationRunning
            ) {
                changeSearchPanelVisibility(isShow = false)
                setupSystemUi()
            }
        }

        private fun changeSearchPanelVisibility(isShow: Boolean) {
            isHideAnimationRunning = true
            val animator = binding.searchContainer
                .animate()
                .alpha(if (isShow) 1f else 0f)
            // The visibility switch is deferred to the end of the animation. The listener is then
            // cleared, because the view's animator is reused and the same listener would otherwise
            // fire on later animations.
            animator.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.searchContainer.visibility = if (isShow) View.VISIBLE else View.GONE
                    animator.setListener(null)
                    isHideAnimationRunning = false
                }
            })
        }
    }

    companion object {
        /**
         * Preference key read and written only by this fragment: true means the notification
         * prompt may still be shown.
         */
        const val PREF_SHOULD_REQUEST_NOTIFICATIONS_PERMISSION =
            "pref_should_request_notifications_permission"
    }
}
