/*
 * Lets the user pick a city from a list, or have one worked out from the device's location, and
 * sends the choice to the activity-wide MainActivityViewModel as a multipart form body. On first
 * open, if default shared preferences hold no value under GEO_CITY_XML_ID, it asks for fine
 * location permission. If granted, the last known location from the chosen location client goes to
 * getUserLocationByCoord; if refused or unknown, fixed default coordinates go there instead.
 * Success of that lookup sends a position through setGeoPosition, success of a position change
 * triggers a city-name lookup, and success of that refreshes the profile and re-marks the checked
 * row. Every step reports back as a NetworkState event that the observers registered in
 * onViewCreated handle, with city, region and settlement fields carrying names between steps.
 */
package ru.talvito.boobl.presentation.fragments.profile.city

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentCitiesBinding
import ru.talvito.boobl.models.City
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.adapters.CityAdapter
import ru.talvito.boobl.presentation.dialogs.ChangePhoneDialog
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.presentation.dialogs.InfoTypeDialog
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HuaweiLocation
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.getMainActivity
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.visible

/**
 * Network results never come back as return values: each request only emits events, and the
 * observers below decide the next request or dialog.
 */
class FragmentChooseCity : Fragment() {

    companion object {
        const val EXTRA_SHOW_DIALOG = "extra_show_dialog"
        const val EXTRA_CHANGE_POSITION = "extra_change_position"
        /**
         * Fallback coordinates sent to getUserLocationByCoord when permission is refused, no last
         * location exists, the location task fails or a SecurityException is thrown.
         */
        const val defaultLatitude = 43.1164904
        const val defaultLongitude = 131.8823937
    }

    private lateinit var binding: FragmentCitiesBinding
    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val cityVM: ChooseCityViewModel by viewModels()

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var huaweiLocationClient: HuaweiLocation
    /**
     * city, region and settlement hold the last resolved names; city is set both by list taps and
     * by coordinate lookups. userLocation is the saved value read in firstSetupPosition.
     */
    private var city: String? = null
    private var region: String? = null
    private var settlement: String? = null
    private var userLocation: String? = null

    /**
     * Result of the permission launcher. When granted, moveToUserLocation picks the last known
     * location; when refused, the device location is skipped and the default coordinates are
     * looked up.
     */
    private val onRequestPermissionResult: (Boolean) -> Unit = { success ->
        if (success) {
            moveToUserLocation()
        } else {
            mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
        }
    }

    /**
     * Fires when the main view model reports a finished city choice; leaving the screen is the
     * only reaction.
     */
    private val cityChooseEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Follows setGeoPosition requests. Success does not touch the UI directly but chains to the
     * city-name lookup; states other than the four listed are ignored.
     */
    private val networkStatePositionObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> onNetworkChangePositionLoading()
            NetworkState.SUCCESS -> onNetworkChangePositionSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }
    /**
     * Follows the city list load from cityVM; on failure the default Repeat action reloads the
     * list.
     */
    private val networkStateObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> onNetworkLoading()
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }
    /**
     * Follows the coordinate-to-city lookup. Errors use the handlers that hide the top progress
     * bar, and Repeat on failure reruns moveToUserLocation.
     */
    private val networkStateCoordPositionObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.LOADING -> onNetworkCoordPositionLoading()
            NetworkState.SUCCESS -> onNetworkCoordPositionSuccess()
            NetworkState.ERROR -> onServerCoordPositionError()
            NetworkState.FAILURE -> onNetworkCoordPositionFailure()
            else -> {}
        }
    }
    /**
     * Has no LOADING branch, so the top progress bar shown by the position-change loading stays
     * until success or an error dialog hides it.
     */
    private val networkStateCityNameObserver = EventObserver<NetworkState> { networkState ->
        when (networkState) {
            NetworkState.SUCCESS -> onNetworkCityNameSuccess()
            NetworkState.ERROR -> onServerCoordPositionError()
            // Repeat here re-reads the saved value and asks for the city name again, not the
            // coordinate lookup.
            NetworkState.FAILURE -> onNetworkCoordPositionFailure { onNetworkChangePositionSuccess() }
            else -> {}
        }
    }
    /**
     * Only failures of the profile refresh need a reaction; Repeat calls updatePersonalInfo(true)
     * again.
     */
    private val networkStatePersonalInfoEventObserver =
        EventObserver<NetworkState> { networkState ->
            when (networkState) {
                NetworkState.ERROR -> onServerPersonalInfoError()
                NetworkState.FAILURE -> onNetworkFailure { mainActivityVM.updatePersonalInfo(true) }
                else -> {}
            }
        }
    private val exitEventObserver = EmptyEvent.EventObserver {
        findNavController().popBackStack()
    }

    /**
     * Called by CityAdapter on a tap with the name and location ID. The ID is kept in cityVM so
     * onNetworkCityNameSuccess can mark that row once the server confirms.
     */
    private val cityListener: (String, Int) -> Unit = { it, cityId ->
        city = it
        cityVM.setCityId(cityId)

        arguments?.let { fragmentArguments ->
            if (fragmentArguments.getBoolean(EXTRA_CHANGE_POSITION)) {
                // Set only when the fragment was opened with EXTRA_CHANGE_POSITION true; nothing
                // here resets it.
                mainActivityVM.changePositionForUpdatePromotion = true
            }
        }

        val requestBody = getBodyRequestForCityAdapter(it, cityId)
        mainActivityVM.setGeoPosition(requestBody)
    }

    /**
     * Both flags are read once at construction; when both are true the Google Play path wins in
     * firstSetupPosition and in moveToUserLocation.
     */
    private val areHuaweiServices = PushNotificationsUtils.areHuaweiServicesAvailable()
    private val areGooglePlayServices = PushNotificationsUtils.areGooglePlayServicesAvailable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // firstSetupPosition may launch the permission request before the view is returned;
        // setupAdapter must run before any observer casts recyclerView.adapter to CityAdapter.
        binding = FragmentCitiesBinding.inflate(layoutInflater, container, false)
        firstSetupPosition()
        setupAdapter()
        setupSystemUi()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.stars.onDestroyView()
    }

    /**
     * Registers the permission launcher, creates the client for whichever location service is
     * present, and asks for permission only when nothing is saved. The HuaweiLocation client is
     * also given its location request at once.
     */
    private fun firstSetupPosition() {
        val userGeoLocation = PreferenceManager
            .getDefaultSharedPreferences(requireActivity())
            .getString("GEO_CITY_XML_ID", null)
        userLocation = userGeoLocation
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), onRequestPermissionResult)
        if (areGooglePlayServices) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        } else if (areHuaweiServices) {
            huaweiLocationClient = HuaweiLocation.createHuaweiLocation(requireContext())
            huaweiLocationClient.getLocationRequest(requireContext())
        }
        // With a value already saved no location lookup runs, and a list tap is the only way to
        // change the city.
        if (userLocation.isNullOrEmpty()) {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * A missing permission surfaces as the SecurityException caught below.
     */
    @SuppressLint("MissingPermission")
    private fun tryMoveToUsersLastLocation() {
        try {
            val task: Task<android.location.Location> = fusedLocationClient.lastLocation
            // A successful task may still yield a null location when no fix is cached; the default
            // coordinates then keep the flow going to networkStateCoordPosition.
            task.addOnSuccessListener { location ->
                location?.let {
                    mainActivityVM.getUserLocationByCoord(location.latitude, location.longitude)
                } ?: mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
            }

            // A failed task shows a short toast before falling back to the default coordinates.
            fusedLocationClient.lastLocation.addOnFailureListener {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.geopositionIsNotAvailable),
                    Toast.LENGTH_SHORT
                ).show()
                mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
            }
        } catch (e: SecurityException) {
            mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
        }
    }

    private fun setupAdapter() {
        val adapter = CityAdapter(cityListener)
        binding.recyclerView.adapter = adapter
        // Row spacing depends on each City's margin value; see MyItemDecoration.
        val itemDecorator = MyItemDecoration(requireContext())
        binding.recyclerView.addItemDecoration(itemDecorator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before setObservers; its state still reaches networkStateObserver
        // because LiveData hands its current value to a newly attached observer.
        cityVM.updateCityList()
        setObservers()
        setListeners()

        // The confirmation is shown once per view: the observer removes itself on the first
        // cityName value, so later name changes do not reopen it.
        arguments?.let { fragmentArguments ->
            if (fragmentArguments.getBoolean(EXTRA_SHOW_DIALOG)) {
                // The saved city's name may still be loading when the profile's city is found to
                // differ, so the question waits for it.
                mainActivityVM.cityName.observe(viewLifecycleOwner, object : Observer<String> {
                    override fun onChanged(value: String) {
                        mainActivityVM.cityName.removeObserver(this)
                        showDialog()
                    }
                })
            }
        }
    }

    private fun showDialog() {
        // Read when the dialog is built, so the text holds whatever name the first cityName value
        // left.
        val cityName = mainActivityVM.cityName.value
        val text = getString(R.string.confirmYouLocation, cityName)
        val primaryButtonText = getString(R.string.yes)
        val secondaryButtonText = getString(R.string.chooseAnotherLocation)

        val dialog = InfoTypeDialog.init()
        dialog.setText(text, null)
        dialog.setButtonText(secondaryButtonText, primaryButtonText)
        // Yes and "choose another location" send the same body built from cityName, differing only
        // in the extra arguments to setGeoPosition.
        dialog.setOnPrimaryButtonClicked {
            val body = getBodyRequest(mainActivityVM.cityName.value, null, null)
            mainActivityVM.setGeoPosition(body, false)
        }

        dialog.setOnSecondaryButtonClicked {
            val requestBody = getBodyRequest(mainActivityVM.cityName.value, null, null)
            mainActivityVM.setGeoPosition(requestBody)
        }

        // Dismissing sends the city from the saved profile rather than the proposed one; an empty
        // or null name falls back to an empty settlement in getBodyRequest.
        dialog.setOnDismissClicked {
            val userCityName = mainActivityVM.userPersonalInfo?.city?.name
            val requestBody = getBodyRequest(userCityName, null, null)
            mainActivityVM.setGeoPosition(requestBody, false)
        }
        dialog.show(childFragmentManager, "info_type_dialog")
    }

    private fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setObservers() {
        cityVM.networkState.observe(viewLifecycleOwner, networkStateObserver)
        cityVM.exitEvent.observe(viewLifecycleOwner, exitEventObserver)
        mainActivityVM.networkStatePosition.observe(viewLifecycleOwner, networkStatePositionObserver)
        mainActivityVM.networkStateCoordPosition.observe(
            viewLifecycleOwner,
            networkStateCoordPositionObserver
        )
        mainActivityVM.networkStateCityName.observe(viewLifecycleOwner, networkStateCityNameObserver)
        mainActivityVM.cityChooseEvent.observe(viewLifecycleOwner, cityChooseEventObserver)
        mainActivityVM.cityName.observe(viewLifecycleOwner, ::setupCityLocation)
        mainActivityVM.networkStatePersonalInfo.observe(
            viewLifecycleOwner,
            networkStatePersonalInfoEventObserver
        )
    }

    /**
     * The message falls back to the generic server text when networkError is null. Code 402 opens
     * the phone-change dialog; any other code opens an OK dialog whose button and dismiss both
     * exit.
     */
    private fun onServerPersonalInfoError() {
        val errorMsg = mainActivityVM.networkError ?: getString(R.string.serverErrorDialogMessage)
        val errorPersonalCode = mainActivityVM.netWorkErrorPersonalCode
        if (errorPersonalCode != 402) {
            val title = getString(R.string.serverErrorDialogTitle)
            val buttonText = getString(R.string.buttonOk)
            val dialog = InfoDialog(title, errorMsg, buttonText, null, { cityVM.sendExitEvent() }, null, { cityVM.sendExitEvent() })
            dialog.show(childFragmentManager, "info_dialog")
        } else {
            val dialog = ChangePhoneDialog()
            dialog.setText(errorMsg, getString(R.string.contactSupportMessage, "8 (800) 555\u201301\u201300"))
            // Dismissing without a button asks the main view model to clear user data.
            dialog.setOnClickDismissNotByButton {
                mainActivityVM.sendClearUserDataEvent()
            }
            dialog.show(childFragmentManager, "tag_change_phone_dialog")
        }
    }

    /**
     * Only the first entry of cityLocation is used. A null or empty response leaves city, region
     * and settlement null, so getBodyRequest sends an empty cityName and regionName.
     */
    private fun onNetworkCoordPositionSuccess() {
        val locationResponse = mainActivityVM.cityLocation.value
        val result = locationResponse?.firstOrNull()?.data

        city = result?.city
        region = result?.region
        settlement = result?.settlement
        val requestBody = getBodyRequest(city, region, settlement)
        mainActivityVM.setGeoPosition(requestBody, false, true)
    }

    /**
     * Same dialog as onNetworkFailure, but it hides progressBarTop instead of progressBar, and the
     * caller chooses what Repeat does.
     */
    private fun onNetworkCoordPositionFailure(repeat: () -> Unit = { moveToUserLocation() }) {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val primaryButtonText = getString(R.string.buttonRepeat)
        val secondaryButtonText = getString(R.string.buttonCancel)

        // "Repeat" re-sends the failed request: by default it looks up the user's location again.
        val dialog = InfoDialog(title, message, primaryButtonText, secondaryButtonText, { repeat() }, {
            cityVM.sendExitEvent()
        }, { cityVM.sendExitEvent() })
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBarTop)
    }

    private fun onServerCoordPositionError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val message = getString(R.string.serverErrorDialogMessage)
        val buttonText = getString(R.string.buttonOk)

        val dialog = InfoDialog(title, message, buttonText, null, { cityVM.sendExitEvent() }, null, { cityVM.sendExitEvent() })
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBarTop)
    }

    private fun onNetworkCoordPositionLoading() {
        invisible(binding.cityLocation)
        visible(binding.progressBarTop)
    }

    private fun onNetworkChangePositionLoading() {
        invisible(binding.cityLocation)
        visible(binding.progressBarTop)
    }

    /**
     * The server accepted a position; the name is looked up from the value now saved in
     * preferences (null if the key is absent), and the result arrives through
     * networkStateCityName.
     */
    private fun onNetworkChangePositionSuccess() {
        val userGeoLocation = PreferenceManager
            .getDefaultSharedPreferences(requireActivity())
            .getString("GEO_CITY_XML_ID", null)

        mainActivityVM.getUserCityName(userGeoLocation)
    }

    /**
     * The profile refresh runs only for authorized users, and its errors come back through
     * networkStatePersonalInfoEventObserver.
     */
    private fun onNetworkCityNameSuccess() {
        if (App.instance.isAuthorized()) {
            mainActivityVM.updatePersonalInfo(true)
        }
        visible(binding.cityLocation)
        gone(binding.progressBarTop)
        // Rebuilds the list with isChecked true only where locationId equals cityVM.cityId: with
        // cityId 7 and rows 3, 7, 9, only row 7 is checked. A null cityList submits null and
        // empties the adapter.
        val newList = cityVM.cityList?.map {
            it.copy(isChecked = cityVM.cityId == it.locationId)
        }
        val listAdapter: CityAdapter = binding.recyclerView.adapter as CityAdapter
        listAdapter.submitList(newList)
    }

    private fun onNetworkLoading() {
        gone(binding.recyclerView)
        visible(binding.progressBar)
    }

    /**
     * First marking after the list loads compares the profile's String city id with locationId as
     * text, for example "7" against 7.toString(); with no profile info no row is checked.
     */
    private fun onNetworkSuccess() {
        val newList = cityVM.cityList?.map {
            it.copy(isChecked = (mainActivityVM.userPersonalInfo?.city?.id == it.locationId.toString()))
        }

        val listAdapter: CityAdapter = binding.recyclerView.adapter as CityAdapter
        listAdapter.submitList(newList)
        gone(binding.progressBar)
        visible(binding.recyclerView)
    }

    private fun onServerError() {
        val title = getString(R.string.serverErrorDialogTitle)
        val message = getString(R.string.serverErrorDialogMessage)
        val buttonText = getString(R.string.buttonOk)

        val dialog = InfoDialog(title, message, buttonText, null, { cityVM.sendExitEvent() }, null, { cityVM.sendExitEvent() })
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
    }

    /**
     * By default Repeat reloads the city list; the profile-refresh failure passes its own Repeat
     * instead.
     */
    private fun onNetworkFailure(repeat: () -> Unit = { cityVM.updateCityList() }) {
        val title = getString(R.string.networkFailureDialogTitle)
        val message = getString(R.string.networkFailureDialogMessage)
        val primaryButtonText = getString(R.string.buttonRepeat)
        val secondaryButtonText = getString(R.string.buttonCancel)

        val dialog = InfoDialog(title, message, primaryButtonText, secondaryButtonText, { repeat() }, {
            cityVM.sendExitEvent()
        }, { cityVM.sendExitEvent() })
        dialog.show(childFragmentManager, "info_dialog")

        gone(binding.progressBar)
    }

    /**
     * Null and empty names both become an empty string before formatting into R.string.yourCity.
     */
    private fun setupCityLocation(city: String?) {
        val cityName = city.takeUnless { it.isNullOrEmpty() }.orEmpty()
        val str = getString(R.string.yourCity, cityName)
        val str2 = SpannableString(str)
        // Colors characters 0 up to 10 of the formatted text; setSpan throws
        // IndexOutOfBoundsException if that text is shorter than ten characters.
        str2.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.textColor
                )
            ), 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.cityLocation.text = str2
    }

    /**
     * Content is laid out under the status bar, so the app bar is made status bar height plus
     * toolbar height tall, for example 24 px + 56 px = 80 px, and the toolbar is pushed down by a
     * top margin of the status bar height.
     */
    private fun setupSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        requireActivity().window.statusBarColor = Color.parseColor("#00000000")

        val topContentPadding = getMainActivity(this).statusBarHeightPx
        val resourcesHeight = resources.getDimension(R.dimen.toolbarHeight)
        val appBarLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (topContentPadding + resourcesHeight).toInt()
        )
        binding.appBar.layoutParams = appBarLayoutParams

        val toolbarLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resourcesHeight.toInt()
        )
        toolbarLayoutParams.setMargins(0, topContentPadding, 0, 0)
        binding.toolbar.layoutParams = toolbarLayoutParams
    }

    /**
     * Body for a list tap: the name and the numeric ID as text parts, with no region part.
     */
    private fun getBodyRequestForCityAdapter(cityName: String, locationId: Int): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("cityName", cityName)
            .addFormDataPart("cityId", locationId.toString())
            .build()
    }

    /**
     * Falls back to the settlement when the city is null or empty, so city null and settlement "Y"
     * sends cityName "Y". regionName is always sent, empty when null.
     */
    private fun getBodyRequest(
        cityName: String?,
        regionName: String?,
        settlementName: String?
    ): RequestBody {
        val regionReadyName = regionName.orEmpty()
        return if (!cityName.isNullOrEmpty()) {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("cityName", cityName)
                .addFormDataPart("regionName", regionReadyName)
                .build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("cityName", settlementName.orEmpty())
                .addFormDataPart("regionName", regionReadyName)
                .build()
        }
    }

    /**
     * When neither service is available nothing is requested and no coordinate lookup follows.
     */
    private fun moveToUserLocation() {
        if (areGooglePlayServices) {
            tryMoveToUsersLastLocation()
        } else if (areHuaweiServices) {
            tryGetLastLocationForMove()
        }
    }

    /**
     * getLastLocation can return null, in which case no listener is attached and no lookup starts.
     */
    private fun tryGetLastLocationForMove() {
        try {
            huaweiLocationClient.getLastLocation()?.addOnSuccessListener { location ->
                location?.let { mLocation ->
                    mainActivityVM.getUserLocationByCoord(mLocation.latitude, mLocation.longitude)
                } ?: mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
            }

            huaweiLocationClient.getLastLocation()?.addOnFailureListener {
                mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
            }
        } catch (e: SecurityException) {
            mainActivityVM.getUserLocationByCoord(defaultLatitude, defaultLongitude)
        }
    }

    /**
     * Spacing per row: margin 0 gets the city gap, 1 the first-region gap, and any other value the
     * region gap. The sides always get horizontalMargin and the bottom always gets
     * cityVerticalMargin.
     */
    private class MyItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val res = context.resources

        val horizontalMargin = res.getDimension(R.dimen.tinyLargeMargin).toInt()
        val cityVerticalMargin = res.getDimension(R.dimen.tinyPlusPadding).toInt()
        val regionVerticalMargin = res.getDimension(R.dimen.smallestExtraMargin).toInt()
        val firstRegionVerticalMargin = res.getDimension(R.dimen.normalMargin).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Looks up the row's City in the adapter's currentList by its adapter position to read
            // its margin.
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter as CityAdapter
            val item: City = adapter.currentList[position]

            val verticalMargin = when (item.margin) {
                0 -> cityVerticalMargin
                1 -> firstRegionVerticalMargin
                else -> regionVerticalMargin
            }
            outRect.set(horizontalMargin, verticalMargin, horizontalMargin, cityVerticalMargin)
        }
    }
}
