/*
 * Shows a two-level catalog screen: a first-level list whose selection is held in
 * CatalogOneViewModel and a second-level list that fills in as network loads succeed. Search and
 * voice input are routed through events on the activity-scoped MainPageViewModel; a tap on the
 * search field or a recognised phrase becomes a searchEvent, which this fragment turns into
 * navigation to the search screen. Voice input runs through a permission check, then
 * voiceInputLauncher, then searchInput, which feeds back into that same event. Network state
 * events drive the progress bar and the error dialogs, and those dialogs answer through view-model
 * events that pop the back stack or finish the activity.
 */
package ru.talvito.boobl.presentation.fragments.catalogOld

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCatalogOneBinding
import ru.talvito.boobl.models.FirstLevelCatalog
import ru.talvito.boobl.models.SecondCatalogItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.CatalogFirstAdapter
import ru.talvito.boobl.presentation.adapters.CatalogSecondAdapter
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.fragments.mainPage.MainPageViewModel
import ru.talvito.boobl.presentation.fragments.search.SearchFragment
import ru.talvito.boobl.services.HuaweiVoiceRecording
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.visible

class CatalogOneFragment : Fragment() {

    private var _binding: FragmentCatalogOneBinding? = null
    /**
     * Non-null view of _binding; it throws if used before onCreateView or after onDestroyView has
     * cleared it.
     */
    private val binding get() = _binding!!
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val catalogOneVM: CatalogOneViewModel by activityViewModels()
    /**
     * Activity-scoped and built with the activity view model, so search and voice events are
     * shared with other fragments of the same activity.
     */
    private val mainVM: MainPageViewModel by activityViewModels { MainPageViewModel.Factory(mainActivityVM) }
    private var flcAdapter: CatalogFirstAdapter? = null
    private var slcAdapter: CatalogSecondAdapter? = null
    /**
     * Last selected first-level position read from the view model; it stays null when nothing is
     * selected.
     */
    private var index: Int? = null

    /**
     * Registered only in onCreate and only on Huawei devices; it stays null otherwise.
     */
    private var voicePermissionLauncher: ActivityResultLauncher<String>? = null

    private val popBackStackEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    private val netWorkStateEventObserver = EventObserver<NetworkState> {
        when (it) {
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
     * Each search event leads to the search screen, with the query under "extra_search_clause";
     * the event from a plain field tap carries no text of its own.
     */
    private val searchEventObserver = EventObserver<String> {
        val args = Bundle()
        args.putString("extra_search_clause", it)
        findNavController().navigate(R.id.action_catalogOneFragment_to_searchFragment, args)
    }

    private val voiceInputEventObserver = EmptyEvent.EventObserver {
        getVoicePermission(voicePermissionLauncher) {
            SearchFragment.startVoiceRecognition(
                voiceInputLauncher,
                requireContext()
            )
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * activity result API requires. The callback reads the service flags declared below, which are
     * already set by the time any result arrives.
     */
    val voiceInputLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (areGooglePlayServices) {
                // Check the result of voice recognition.
                val resultArray = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // Only the first, highest-ranked match is used; a missing or empty result list
                // does nothing.
                resultArray?.firstOrNull()?.let {
                    // Send the recognized text as a search query.
                    searchInput(it)
                }

            } else if (areHuaweiServices) {
                // On Huawei, reading the result is left to HuaweiVoiceRecording, which is handed
                // the same searchInput callback.
                HuaweiVoiceRecording.showResult(result, searchInput, requireContext())
            }
        }

    private val searchInput: (String) -> Unit = { searchInput ->
        mainVM.sendSearchEvent(searchInput)
    }

    private val areHuaweiServices = PushNotificationsUtils.areHuaweiServicesAvailable()

    private val areGooglePlayServices = PushNotificationsUtils.areGooglePlayServicesAvailable()

    /**
     * Callback for the Huawei RECORD_AUDIO request: on grant it starts recognition at once, and on
     * denial it offers a dialog that opens this app's system settings page.
     */
    private val permissionResult = { isGranted: Boolean ->
        if (isGranted) {
            SearchFragment.startVoiceRecognition(
                voiceInputLauncher,
                requireContext()
            )
        } else {
            showDialog(onAction = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val categoryId = arguments?.getString(EXTRA_ITEM_ID)
        val mode = arguments?.getString(EXTRA_CODE)
        // A non-empty mode clears the stored catalog id before loading; categoryId may be null and
        // is passed on as is.
        if (!mode.isNullOrEmpty()) catalogOneVM.clearCatalogId()
        catalogOneVM.loadFirstLevelCatalog(categoryId, mode)
        if (areHuaweiServices){
            // Registering in onCreate is still early enough for the activity result API, and is
            // skipped when no Huawei services are present.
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
        _binding = FragmentCatalogOneBinding.inflate(inflater, container, false)

        setupSystemUi()
        createFlcAdapter()
        createSlcAdapter()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters and binding are released with the view, so nothing tied to the destroyed
        // view is kept while the fragment lives on.
        binding.stars.onDestroyView()
        flcAdapter = null
        slcAdapter = null
        _binding = null
    }

    private fun createSlcAdapter() {
        slcAdapter = CatalogSecondAdapter(findNavController())
        binding.secondCatalogRecyclerView.adapter = slcAdapter
    }

    private fun createFlcAdapter() {
        flcAdapter = CatalogFirstAdapter(catalogOneVM)
        binding.firstCatalogRecyclerView.adapter = flcAdapter
        // Only one decoration is kept at a time: any decoration at index 0 is removed before the
        // new one is added, so they do not stack.
        val decor = FlcListDecorations(resources)
        if (binding.firstCatalogRecyclerView.itemDecorationCount != 0) binding.firstCatalogRecyclerView.removeItemDecorationAt(0)
        binding.firstCatalogRecyclerView.addItemDecoration(decor)
    }

    override fun onStart() {
        super.onStart()
        getMainActivity(this).setMenuItemChecked(2)
    }

    /**
     * Observers are attached after onCreateView has set both adapters, since the list callbacks
     * cast the RecyclerView adapters directly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        setListeners()
    }

    private fun setListeners() {
        binding.searchField.setOnClickListener {
            mainVM.sendSearchEvent()
        }

        binding.searchField.setOnVoiceSearchIconClicked {
            mainVM.sendVoiceInputEvent()
        }
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner ties every subscription to the current view, so a
        // rebuilt view subscribes once more without duplicates.
        catalogOneVM.firstLevelCatalog.observe(viewLifecycleOwner) {
            this.onFirstLevelCatalogChanged(it)
        }

        catalogOneVM.secondLevelCatalog.observe(viewLifecycleOwner) {
            this.onSecondCatalogItemChange(it)
        }

        mainVM.searchEvent.observe(viewLifecycleOwner, searchEventObserver)

        mainVM.voiceInputEvent.observe(viewLifecycleOwner, voiceInputEventObserver)

        catalogOneVM.networkState.observe(viewLifecycleOwner, netWorkStateEventObserver)

        catalogOneVM.exitEvent.observe(viewLifecycleOwner) {
            requireActivity().finish()
        }

        catalogOneVM.popBackStackEvent.observe(viewLifecycleOwner, popBackStackEventObserver)
    }

    private fun onNetworkLoading() {
        binding.secondCatalogRecyclerView.invisible()
        binding.progressBar.visible()
    }

    /**
     * The second-level list is taken from the view model's current value when loading finishes, so
     * it shows even if its LiveData changed while the list was hidden.
     */
    private fun onNetworkSuccess() {
        if (flcAdapter == null) flcAdapter = CatalogFirstAdapter(catalogOneVM)
        if (slcAdapter == null) { slcAdapter = CatalogSecondAdapter(findNavController())
        }
        slcAdapter?.submitList(catalogOneVM.secondLevelCatalog.value)
        binding.secondCatalogRecyclerView.visible()
        binding.progressBar.gone()
    }

    /**
     * Both the OK button and a dismissal outside the buttons send the pop-back-stack event, which
     * the observer in setObservers turns into popBackStack.
     */
    private fun onServerError() = InfoDialog(
        getString(R.string.serverErrorDialogTitle),
        getString(R.string.serverErrorDialogMessage),
        getString(R.string.buttonOk),
        onPrimaryButtonClicked = { catalogOneVM.sendPopBackStackEvent() },
        onDismissNotByButton = { catalogOneVM.sendPopBackStackEvent() }
    ).show(childFragmentManager, "info_dialog").also { binding.progressBar.gone() }

    /**
     * Repeat reloads with null id and mode, not the arguments from onCreate. Cancel or dismissal
     * sends the exit event, which finishes the whole activity.
     */
    private fun onNetworkFailure() = InfoDialog(
        getString(R.string.networkFailureDialogTitle),
        getString(R.string.networkFailureDialogMessage),
        getString(R.string.buttonRepeat),
        getString(R.string.buttonCancel),
        onPrimaryButtonClicked = { catalogOneVM.loadFirstLevelCatalog(null, null) },
        onSecondaryButtonClicked = { catalogOneVM.sendExitEvent() },
        onDismissNotByButton = { catalogOneVM.sendExitEvent() }
    ).show(childFragmentManager, "info_dialog").also { binding.progressBar.gone() }

    private fun onFirstLevelCatalogChanged(newList: List<FirstLevelCatalog>) {
        val adapter = binding.firstCatalogRecyclerView.adapter as CatalogFirstAdapter
        adapter.submitList(newList)
        // After the list is submitted, the selected position is restored with a smooth scroll.
        index = catalogOneVM.getSelectedIndex()
        index?.also { indexNotNull ->

            if (binding.firstCatalogRecyclerView.isLaidOut &&
                !binding.firstCatalogRecyclerView.isLayoutRequested) {
                scrollToIndexPosition(requireContext(), index.orZero())
            } else {
                binding.firstCatalogRecyclerView.addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
                    override fun onLayoutChange(
                        v: View, left: Int,
                        top: Int, right: Int,
                        bottom: Int, oldLeft: Int,
                        oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing itself first makes the listener fire once. It reads the index
                        // property at that moment, so a newer selection made in between wins;
                        // orZero maps null to position 0.
                        v.removeOnLayoutChangeListener(this)
                        scrollToIndexPosition(requireContext(), index.orZero())
                    }
                })
            }
        }
    }

    private fun onSecondCatalogItemChange(newList: List<SecondCatalogItem>) {
        val adapter = binding.secondCatalogRecyclerView.adapter as CatalogSecondAdapter
        adapter.submitList(newList)
    }

    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")
    }

    /**
     * Метод для автоматического прокручивания RecyclerView до определенной позиции
     */
    private fun scrollToIndexPosition(context: Context, position: Int) {
        // SNAP_TO_START puts the target item at the top edge of the list instead of just scrolling
        // it into view.
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        val layoutManager = binding.firstCatalogRecyclerView.layoutManager
        // With no layout manager attached the scroll is silently skipped.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    companion object {
        const val EXTRA_ITEM_ID = "extra_item_id"
        const val EXTRA_CODE = "extra_code"
    }

    /**
     * Huawei devices go through a runtime RECORD_AUDIO check first. With Google Play services,
     * recognition starts with no check here. With neither, nothing happens.
     */
    private fun getVoicePermission(launcher: ActivityResultLauncher<String>?, onPermissionGranted: () -> Unit) {
        if (areHuaweiServices) {
            getPermissionHuawei(onPermissionGranted, launcher)
        } else if (areGooglePlayServices){
            onPermissionGranted()
        }
    }

    private fun getPermissionHuawei(onPermissionGranted: () -> Unit, launcher: ActivityResultLauncher<String>?) {
        when {
            // Order matters: an existing grant runs the action at once, a case needing a rationale
            // first shows an explanation whose primary button makes the request, and any other
            // case requests straight away.
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED -> {
                onPermissionGranted()
            }
            shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO) -> {
                showDialog(onAction = { launcher?.launch(android.Manifest.permission.RECORD_AUDIO) }, isSettings = false)
            }
            else -> {
                launcher?.launch(android.Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * isSettings picks between the go-to-settings strings (the default, used after a denial) and
     * the permission-rationale strings. The secondary button's action is empty, and onAction runs
     * only from the primary button.
     */
    private fun showDialog(onAction: () -> Unit, isSettings: Boolean = true) {
        val materialDialog = InfoDialog(
            title = getString(if (isSettings) R.string.goSettingTitle else R.string.perDialogTitle),
            message = getString(if (isSettings) R.string.perVoiceDiMsg else R.string.perVoiceDiTtl),
            primaryButtonText = getString(if (isSettings) R.string.goSettingBtnTxt else R.string.perPrimaryBtnText),
            secondaryButtonText = getString(R.string.cancel),
            onPrimaryButtonClicked = onAction,
            onSecondaryButtonClicked = {}
        )
        materialDialog.show(childFragmentManager, "info_dialog")
    }
}
