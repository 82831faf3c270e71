/*
 * Runs a search screen: text submitted in the search field goes to SearchViewModel.search, and the
 * view model answers through one-shot event streams that this fragment turns into list updates,
 * dialogs or navigation. On SUCCESS, the list, the "show all" button, the nothing-found hint and
 * the field's app-bar scroll behavior are all refreshed from searchVM.searchItems. Voice search
 * picks Google or Huawei recognition at runtime. On Huawei, RECORD_AUDIO is checked first through
 * a launcher registered in onCreate, and recognized text is written back into the search field.
 * Product and section clicks open the detail or showcase screens.
 */
package ru.talvito.boobl.presentation.fragments.search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.databinding.FragmentSearchBinding
import ru.talvito.boobl.models.SearchItemSection
import ru.talvito.boobl.models.SearchItemTitle
import ru.talvito.boobl.presentation.adapters.SearchItemAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.services.HuaweiVoiceRecording
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.LinearRvItemDecorations
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils

class SearchFragment : Fragment() {

    /**
     * Assigned in onCreateView, so every method that touches the views must run after that point.
     */
    private lateinit var binding: FragmentSearchBinding
    private val searchVM: SearchViewModel by viewModels()
    /**
     * Held by the fragment rather than the view, so the same adapter and its items survive a view
     * recreation; setupRecyclerView reuses it.
     */
    private var searchItemsAdapter: SearchItemAdapter? = null
    private var ignoreNextSearchSubmission = false
    /**
     * Assigned only in onCreate and only when Huawei services are present; otherwise it stays null
     * and launches through it are skipped by the safe call.
     */
    private var voicePermissionLauncher: ActivityResultLauncher<String>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)

        setupSystemUi()
        setupRecyclerView()

        // The view model outlives the view, so an empty item list means a fresh open; returning to
        // the screen with results keeps the keyboard hidden.
        val justStarted = searchVM.searchItems.isEmpty()
        if (justStarted)
            binding.searchField.showKeyBoard(requireActivity())

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        setListeners()
        checkForExtraInput()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Arms a one-shot skip: the first clause the search field submits after the view is
        // recreated is dropped, so coming back to this screen does not fire the same search again.
        // onSearchClauseSubmitted clears the flag once it has been used.
        ignoreNextSearchSubmission = true

        // The destroyed RecyclerView lets go of the adapter, which the fragment keeps for the next
        // view.
        binding.recyclerView.adapter = null
    }


    // ------------------------------------------------------------------------------------------ //

    private fun checkForExtraInput() {
        val oldArgs = arguments

        // The incoming clause is applied once and then removed from the arguments, so a later view
        // recreation does not put it into the field again.
        oldArgs?.getString(EXTRA_SEARCH_CLAUSE)?.let {
            binding.searchField.setUserInput(it)
            arguments?.remove(EXTRA_SEARCH_CLAUSE)
        }
    }

    private fun setObservers() {
        searchVM.apply {
            // Each stream is tied to viewLifecycleOwner, so observers are attached again for every
            // new view and stop when that view is destroyed.
            searchEvent.observe(viewLifecycleOwner, searchEventObserver)

            productClickedEvent.observe(viewLifecycleOwner, productClickedEventObserver)

            sectionClickedEvent.observe(viewLifecycleOwner, sectionClickedEventObserver)

            // The error dialogs call sendExitEvent, which ends here by leaving this screen.
            exitEvent.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        }
    }

    private fun setListeners() {
        binding.searchField.apply {
            enableBackNavigation(findNavController())

            setOnSearchClauseSubmittedListener(::onSearchClauseSubmitted)

            // If Huawei has to ask for the permission, recognition is started by permissionResult
            // after the grant instead of by this callback.
            setOnVoiceSearchIconClicked {
                getVoicePermission(voicePermissionLauncher) {
                    startVoiceRecognition(voiceInputLauncher, requireContext())
                }
            }
        }

        binding.showAllButton.setOnClickListener { onShowAllButtonClicked() }
    }

    private fun onSearchClauseSubmitted(searchClause: String) {
        if (ignoreNextSearchSubmission) {
            ignoreNextSearchSubmission = false
            return
        }

        searchVM.search(searchClause)
    }

    private fun onShowAllButtonClicked() {
        // The showcase screen gets search mode plus the current field text, so it can list the
        // full result for the same query.
        val nextArgs =
            bundleOf(
                "extra_mode" to "extra_mode_search",
                EXTRA_SEARCH_CLAUSE to binding.searchField.getUserInput(),
            )

        findNavController().navigate(R.id.action_searchFragment_to_showcaseFragment, nextArgs)
    }

    /**
     * Single-button dialog; pressing the button or dismissing the dialog any other way both leave
     * the screen through exitEvent.
     */
    private fun onServerError() {
        val dialogTitle = getString(R.string.serverErrorDialogTitle)
        val dialogMsg = getString(R.string.serverErrorDialogMessage)
        val btn1Text = getString(R.string.buttonOk)

        InfoDialog(
            dialogTitle,
            dialogMsg,
            btn1Text,
            onPrimaryButtonClicked = { searchVM.sendExitEvent() },
            onDismissNotByButton = { searchVM.sendExitEvent() },
        ).show(childFragmentManager, "info_dialog")
    }

    private fun onNetworkFailure() {
        val dialogTitle = getString(R.string.networkFailureDialogTitle)
        val dialogMsg = getString(R.string.networkFailureDialogMessage)
        val btn1Text = getString(R.string.buttonRepeat)
        val btn2Text = getString(R.string.buttonCancel)

        // Repeat runs the search again with whatever is now in the field; Cancel or a plain
        // dismiss leaves the screen.
        InfoDialog(
            dialogTitle,
            dialogMsg,
            btn1Text,
            btn2Text,
            onPrimaryButtonClicked = { searchVM.search(binding.searchField.getUserInput()) },
            onSecondaryButtonClicked = { searchVM.sendExitEvent() },
            onDismissNotByButton = { searchVM.sendExitEvent() },
        ).show(childFragmentManager, "info_dialog")
    }

    private fun onSearchEventSuccess() {
        val params = binding.searchField.layoutParams as AppBarLayout.LayoutParams

        // With no items the field stays pinned (flags 0); with items it scrolls away, comes back
        // on any upward scroll and snaps fully in or out. requestLayout makes the changed params
        // take effect.
        if (searchVM.searchItems.isEmpty())
            params.scrollFlags = 0
        else
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        binding.searchField.requestLayout()

        searchItemsAdapter?.submitList(searchVM.searchItems)

        binding.buttonContainer.isVisible = searchVM.searchItems.isNotEmpty()

        // The hint needs an empty list, non-blank text and at least MIN_SEARCH_QUERY_LENGTH
        // characters; if that minimum were 3, an empty result for "ab" shows no hint while one for
        // "abc" does.
        val nothingFound = searchVM.searchItems.isEmpty()
                && binding.searchField.getUserInput().isNotBlank()
                && binding.searchField.getUserInput().length >= SearchViewModel.MIN_SEARCH_QUERY_LENGTH
        if (nothingFound) {
            binding.nothingFoundHint.text =
                getString(R.string.searchNothingFound, binding.searchField.getUserInput())
            binding.nothingFoundHint.isVisible = true
        } else {
            binding.nothingFoundHint.isGone = true
        }
    }


    /**
     * A product click opens the detail page keyed by the product id.
     */
    private val productClickedEventObserver = EventObserver<String> { productId ->
        val nextArgs = bundleOf("extra_detail_page_id" to productId)

        findNavController().navigate(
            R.id.action_searchFragment_to_fragmentDetailPage,
            nextArgs
        )
    }

    /**
     * A section click opens the showcase with a URL built from the section's code.
     */
    private val sectionClickedEventObserver = EventObserver<SearchItemSection> { showcase ->
        val nextArgs =
            bundleOf("extra_url" to ApiService.getUrlForGetShowcaseAsync(showcase.code))

        findNavController().navigate(R.id.action_searchFragment_to_showcaseFragment, nextArgs)
    }

    // ----------------------------------------------------------------------------

    private val searchEventObserver = EventObserver<NetworkState> { networkState ->
        binding.progressBar.isVisible = networkState == NetworkState.LOADING

        // The progress bar is visible only during LOADING. Only SUCCESS, ERROR and FAILURE lead to
        // further work; any other state changes nothing else.
        when (networkState) {
            NetworkState.SUCCESS -> onSearchEventSuccess()

            NetworkState.ERROR -> onServerError()

            NetworkState.FAILURE -> onNetworkFailure()

            else -> { }
        }
    }

    // ------------------------------------------------------------------------------------------ //

    class ItemDecoration(
        sideMarginsDimension: Int? = null,
        marginBetweenElementsDimension: Int? = null,
    ) : LinearRvItemDecorations(
        sideMarginsDimension,
        marginBetweenElementsDimension
    ) {
        /**
         * Only a title at position 0 gets no top offset and half the side margin below, e.g.
         * sideMargins 32 gives (32, 0, 32, 16). Later titles and other item types use the base
         * offsets, and sections get side margins only, so they sit flush one under another.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val adapterPosition = parent.getChildAdapterPosition(view)

            // Views without an adapter position report a negative value; they keep whatever
            // offsets they already have.
            if (adapterPosition < 0) return

            // The item type is read from the adapter's current list, so this decoration works only
            // on a RecyclerView backed by SearchItemAdapter.
            val currentList =
                (parent.adapter as SearchItemAdapter).currentList
            val currentItem = currentList[adapterPosition]

            when (currentItem) {
                is SearchItemTitle -> {
                    if (adapterPosition == 0)
                        outRect.set(sideMargins, 0, sideMargins, sideMargins / 2)
                    else
                        super.getItemOffsets(outRect, view, parent, state)
                }
                is SearchItemSection ->
                    outRect.set(sideMargins, 0, sideMargins, 0)
                else ->
                    super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    // ---------------------- Systems ------------------------- //

    private fun setupSystemUi() {
        // Assigning replaces every other visibility flag; this one gives dark status-bar icons to
        // match the white bar set below.
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        with(requireActivity()) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            // Each view gets a freshly inflated RecyclerView, so adding one decoration per call
            // gives each list exactly one.
            if (searchItemsAdapter == null)
                searchItemsAdapter = SearchItemAdapter(searchVM)

            adapter = searchItemsAdapter

            addItemDecoration(ItemDecoration(R.dimen.normalMargin, R.dimen.smallMargin))
        }
    }

    // -------------------------------------- Huawei Stuff ------------------------------------- //
    val voiceInputLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (areGooglePlayServices) {
                // Only the first recognized alternative is used; missing result data or an empty
                // list leaves the field as it is.
                val spokenText: String? =
                    result.data?.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS
                    )?.firstOrNull()

                spokenText?.let { binding.searchField.setUserInput(it) }
            } else if (areHuaweiServices)
                // Huawei results are parsed by HuaweiVoiceRecording, which hands the text back
                // through searchInput.
                HuaweiVoiceRecording.showResult(result, searchInput, requireContext())
        }

    /**
     * Callback that lets HuaweiVoiceRecording write recognized text into the field.
     */
    private val searchInput: (String) -> Unit =
        { binding.searchField.setUserInput(it) }

    /**
     * Both flags are read once, when the fragment is constructed. Huawei is checked first in the
     * permission flow and in the result callback, while startVoiceRecognition checks Google first.
     */
    private val areHuaweiServices = PushNotificationsUtils.areHuaweiServicesAvailable()

    private val areGooglePlayServices = PushNotificationsUtils.areGooglePlayServicesAvailable()

    /**
     * On grant, recognition starts at once. On denial, a dialog offers to open this package's
     * app-details settings page, where the permission can be granted by hand.
     */
    private val permissionResult: (Boolean) -> Unit = { isGranted ->
        if (isGranted)
            startVoiceRecognition(voiceInputLauncher, requireContext())
        else
            showDialog(onContinue = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)
            })
    }

    private fun getVoicePermission(
        launcher: ActivityResultLauncher<String>?,
        onPermissionGranted: () -> Unit,
    ) {
        // On Huawei, the runtime permission is checked first. With Google services alone,
        // recognition starts directly with no check. With neither, a tap on the voice icon does
        // nothing.
        when {
            areHuaweiServices ->
                getPermissionHuawei(onPermissionGranted, launcher)
            areGooglePlayServices -> {
                onPermissionGranted()
            }
        }
    }

    private fun getPermissionHuawei(
        onPermissionGranted: () -> Unit,
        launcher: ActivityResultLauncher<String>?,
    ) {
        // Three cases: already granted runs the callback, a needed rationale shows an explanation
        // before requesting, and otherwise the permission is requested at once; request results
        // arrive in permissionResult.
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED -> {
                onPermissionGranted()
            }
            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) -> {
                showDialog(onContinue = {
                    launcher?.launch(Manifest.permission.RECORD_AUDIO)
                }, isSetting = false)
            }
            else -> launcher?.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * isSetting picks between the settings-redirect texts and the permission-explanation texts;
     * the secondary button only closes the dialog.
     */
    private fun showDialog(onContinue: () -> Unit, isSetting: Boolean = true) {
        val dialogTitle =
            getString(if (isSetting) R.string.goSettingTitle else R.string.perDialogTitle)
        val dialogMsg =
            getString(if (isSetting) R.string.perVoiceDiMsg else R.string.perVoiceDiTtl)
        val btn1Text =
            getString(if (isSetting) R.string.goSettingBtnTxt else R.string.perPrimaryBtnText)
        val btn2Text = getString(R.string.cancel)

        InfoDialog(
            dialogTitle,
            dialogMsg,
            btn1Text,
            btn2Text,
            onPrimaryButtonClicked = onContinue,
            onSecondaryButtonClicked = {},
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * Activity-result launchers must be registered before the fragment is started, so the
     * permission launcher is created here, and only when Huawei services exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (areHuaweiServices) {
            voicePermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                permissionResult
            )
        }
    }

    // ------------------------------------------------------------------------------------------ //

    companion object {
        /**
         * Argument key both for a clause passed into this screen and for the clause passed on to
         * the showcase.
         */
        const val EXTRA_SEARCH_CLAUSE = "extra_search_clause"

        /**
         * Builds a free-form speech intent when Google services are available, otherwise Huawei's
         * intent, and throws IllegalArgumentException when neither exists.
         */
        fun startVoiceRecognition(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
        ) {
            val intent = when {
                PushNotificationsUtils.areGooglePlayServicesAvailable() -> {
                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                        putExtra(
                            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                        )
                    }
                }
                PushNotificationsUtils.areHuaweiServicesAvailable() -> {
                    HuaweiVoiceRecording.getIntent(context)
                }
                else -> throw IllegalArgumentException("no services")
            }

            // The result is delivered to the callback of the launcher passed in, which here is
            // voiceInputLauncher.
            launcher.launch(intent)
        }
    }
}
