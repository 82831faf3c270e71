/*
 * Shows the selected city's shops as clustered placemarks on a Yandex map and moves the camera in
 * response to network results, view-model events, placemark taps and the my-location button.
 * onCreateView asks the view model to reload shops. A SUCCESS network event centres the camera on
 * the selected city and draws the shops, and onStart redraws from the cached list when it is
 * non-empty. onStop clears the placemarks and sets shouldUpdateMapObject, so the next drawShops
 * builds a new clustered collection. The user's location comes from the fused client when Google
 * Play services are available, otherwise from HuaweiLocation, after a permission request through a
 * launcher registered in onCreate.
 */
package ru.talvito.boobl.presentation.fragments.shops

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.ui_view.ViewProvider
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentPickupPointMapBinding
import ru.talvito.boobl.models.CityWithShops
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.TextImageProvider
import ru.talvito.boobl.presentation.dialogs.InfoDialog
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HuaweiLocation
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.orZero

/**
 * The fragment itself is the cluster listener passed to addClusterizedPlacemarkCollection and the
 * tap listener attached to every new cluster.
 */
class ShopsMapFragment : Fragment(), ClusterListener, ClusterTapListener {

    companion object {
        /**
         * The camera looks straight down with north up; zoom 12 is used for the user's last
         * location, and the animation duration is in seconds.
         */
        const val CAMERA_TILT = 0F
        const val CAMERA_AZIMUTH = 0F
        const val CAMERA_ZOOM = 12F
        const val CAMERA_ANIMATION_DURATION = 2.0F
    }

    private var _binding: FragmentPickupPointMapBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Created by drawShops on its first call and replaced on every later call once
     * shouldUpdateMapObject is true.
     */
    private lateinit var clusterizedMapObjects: ClusterizedPlacemarkCollection
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * One inflated view shared by every placemark through its ViewProvider.
     */
    private lateinit var mapPin: View

    /**
     * Becomes true at the first onStop and is never reset, so from then on every drawShops call
     * adds a fresh collection and registers mapObjectTapListener on the map objects.
     */
    private var shouldUpdateMapObject = false

    private lateinit var huaweiLocationClient: HuaweiLocation
    /**
     * Both flags are read once per fragment instance; Google Play services take precedence in
     * onCreate and in moveToUserLocation.
     */
    private val areHuaweiServices = PushNotificationsUtils.areHuaweiServicesAvailable()
    private val areGooglePlayServices = PushNotificationsUtils.areGooglePlayServicesAvailable()

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    /**
     * Both view models are activity-scoped, so the loaded shop list outlives this fragment's view.
     */
    private val shopVM: ShopsViewModel by activityViewModels {
        ShopsViewModel.ShopsViewModelFactory(mainActivityVM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers must be registered before the fragment is created, which is why this happens
        // in onCreate rather than when the button is tapped.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                onRequestPermissionResult
            )

        // If neither service is available, neither location client is initialised, and
        // moveToUserLocation then does nothing.
        if (areGooglePlayServices) {
            fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(requireActivity())
        } else if (areHuaweiServices) {
            huaweiLocationClient = HuaweiLocation.createHuaweiLocation(requireContext())
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPickupPointMapBinding.inflate(inflater, container, false)
        // Inflated without a parent so it stays detached; it is used only as the placemark image.
        mapPin = layoutInflater.inflate(R.layout.view_landmark_shop, null)
        // Starts a reload whose outcome arrives later through networkMapLoadState.
        shopVM.updateShopsList()
        binding.showDeliveryCompanyBtn.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMyLocationBtn()
        setListeners()
        setObservers()
    }

    /**
     * Replaces the button's layout params with a square of locationButtonSize, pinned to the
     * parent's bottom-end corner with the given margins.
     */
    private fun setMyLocationBtn() {
        val locationButtonSize = resources.getDimension(R.dimen.locationButtonSize).toInt()
        val locationButtonLayoutParams =
            ConstraintLayout.LayoutParams(locationButtonSize, locationButtonSize)
        locationButtonLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        locationButtonLayoutParams.endToEnd = ConstraintSet.PARENT_ID
        locationButtonLayoutParams.setMarginEnd(resources.getDimension(R.dimen.normalMargin).toInt())
        locationButtonLayoutParams.bottomMargin =
            resources.getDimension(R.dimen.pickupFragmentShopMapButtonBottomMargin).toInt()
        binding.myLocation.layoutParams = locationButtonLayoutParams
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        binding.mapView.onStart()
        // On the first start the list may still be null, so drawing waits for the SUCCESS event;
        // after a stop the list is cached and the cleared placemarks are redrawn here.
        val shopList = shopVM.getAllShopList()
        if (!shopList.isNullOrEmpty()) {
            drawShops()
        }
    }

    override fun onStop() {
        binding.mapView.onStop()
        MapKitFactory.getInstance().onStop()
        // onStop clears the placemarks so onStart can redraw them without duplicates;
        // clusterizedMapObjects is set only after drawShops has run once, so it is checked first.
        if (::clusterizedMapObjects.isInitialized) try {
            clusterizedMapObjects.clear()
        } catch (e: Exception) {
            findNavController().popBackStack()
        }
        shouldUpdateMapObject = true
        super.onStop()
    }


    private fun setListeners() {
        binding.myLocation.setOnClickListener {
            checkPermissionAndMoveToUserLocation()
        }
    }

    /**
     * Maps each network state to its handler; any other state is ignored.
     */
    private val netWorkStateObserver = EventObserver<NetworkState> { state ->
        when (state) {
            NetworkState.SUCCESS -> onNetworkSuccess()
            NetworkState.ERROR -> onServerError()
            NetworkState.FAILURE -> onNetworkFailure()
            else -> {}
        }
    }

    /**
     * Receives the point and zoom either from a tapped shop or from anywhere else the view model
     * sends moveCameraEvent.
     */
    private val setCoordsEvent = EventObserver<CityWithShops> { shop ->
        moveCameraToPosition(Point(shop.latitude, shop.longitude), shop.zoom)
    }

    private fun setObservers() {
        // Tied to viewLifecycleOwner so the observers stop before the binding is nulled in
        // onDestroyView.
        shopVM.networkMapLoadState.observe(viewLifecycleOwner, netWorkStateObserver)
        shopVM.moveCameraEvent.observe(viewLifecycleOwner, setCoordsEvent)
    }

    private fun onNetworkSuccess() {
        moveCameraToDefaultPosition()
        drawShops()
    }

    private fun onServerError() {
        // Both the OK button and a dismissal outside the button send the exit event.
        InfoDialog(
            getString(R.string.serverErrorDialogTitle),
            getString(R.string.serverErrorDialogMessage),
            getString(R.string.buttonOk),
            onPrimaryButtonClicked = { mainActivityVM.sendExitEvent() },
            onDismissNotByButton = { mainActivityVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    private fun onNetworkFailure() {
        // Repeat reloads the shops, and the new result comes back through netWorkStateObserver;
        // Cancel and dismissal send the exit event.
        InfoDialog(
            getString(R.string.networkFailureDialogTitle),
            getString(R.string.networkFailureDialogMessage),
            getString(R.string.buttonRepeat),
            getString(R.string.buttonCancel),
            { shopVM.updateShopsList() },
            { mainActivityVM.sendExitEvent() },
            { mainActivityVM.sendExitEvent() }
        ).show(childFragmentManager, "info_dialog")
    }

    /**
     * On denial the user sees a toast, and the camera falls back to the selected city.
     */
    private val onRequestPermissionResult: (Boolean) -> Unit = { granted ->
        if (granted) {
            moveToUserLocation()
        } else {
            Toast.makeText(
                requireActivity(),
                getString(R.string.toastNoPermissionForLocation),
                Toast.LENGTH_SHORT
            ).show()
            moveCameraToDefaultPosition()
        }
    }

    private fun checkPermissionAndMoveToUserLocation() {
        when {
            // When the permission is already granted, the prompt is skipped.
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> {
                moveToUserLocation()
            }
            else -> {
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun tryMoveToUsersLastLocation() {
        try {
            // lastLocation yields null when no fix is cached, so the camera falls back to the
            // selected city; a revoked permission surfaces as a SecurityException with the same
            // fallback.
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    moveCameraToPosition(Point(location.latitude, location.longitude), CAMERA_ZOOM)
                } else {
                    moveCameraToDefaultPosition()
                }
            }
        } catch (e: SecurityException) {
            moveCameraToDefaultPosition()
        }
    }

    private fun moveCameraToDefaultPosition() {
        // With no selected city, the camera stays where it is.
        shopVM.getSelectedCity()?.let {
            moveCameraToPosition(Point(it.latitude, it.longitude), it.zoom)
        }
    }

    private fun moveCameraToPosition(point: Point, zoom: Float) {
        binding.mapView.mapWindow.map.move(
            CameraPosition(
                point,
                zoom,
                CAMERA_AZIMUTH,
                CAMERA_TILT
            ),
            Animation(Animation.Type.SMOOTH, CAMERA_ANIMATION_DURATION),
            null
        )
    }

    private fun drawShops() {
        // A new collection is made the first time and after every stop; otherwise placemarks are
        // added to the existing collection.
        if (!::clusterizedMapObjects.isInitialized || shouldUpdateMapObject) {
            clusterizedMapObjects = binding.mapView.mapWindow.map.mapObjects
                .addClusterizedPlacemarkCollection(this)
            binding.mapView.mapWindow.map.mapObjects
                .addTapListener(mapObjectTapListener)
        }
        shopVM.getAllShopList().orEmpty().forEach { shop ->
            val placemark = clusterizedMapObjects.addPlacemark()
            // Missing coordinates become 0, 0; the shop id stored in userData is what
            // mapObjectTapListener reads back.
            placemark.geometry = Point(shop.latitude.orZero(), shop.longitude.orZero())
            placemark.setView(ViewProvider(mapPin))
            placemark.userData = shop.id
        }
        // Clustering runs after all placemarks are added, with a cluster radius of 40 and a
        // minimum zoom of 12.
        clusterizedMapObjects.clusterPlacemarks(40.0, 12)
    }

    override fun onClusterAdded(cluster: Cluster) {
        // The icon shows the cluster's placemark count, for example "7" for seven shops.
        cluster.appearance.setIcon(TextImageProvider(cluster.size.toString(), requireContext()))
        cluster.addClusterTapListener(this)
    }

    override fun onClusterTap(cluster: Cluster): Boolean {
        // Zoom in on the middle placemark of the tapped cluster
        binding.mapView.mapWindow.map.move(
            CameraPosition(
                (cluster.placemarks[cluster.placemarks.size / 2] as PlacemarkMapObject).geometry,
                binding.mapView.mapWindow.map.cameraPosition.zoom + 2,
                0F,
                0F
            ),
            Animation(Animation.Type.SMOOTH, 2F),
            null
        )

        // Returning true consumes the tap so it does not reach other listeners.
        return true
    }

    private val mapObjectTapListener = MapObjectTapListener { mapObject, _ ->
        val userData = mapObject.userData as Int
        shopVM.getShop(userData)
        // The safe call covers only a null list; when no shop has this id, first throws
        // NoSuchElementException.
        val shop = shopVM.getAllShopList()?.first { it.id == userData }
        // The city name comes from the selected city and the rest from the shop; missing values
        // become "" or 0.
        val shops = CityWithShops(
            cityName = shopVM.getSelectedCity()?.cityName ?: "",
            cityCode = shop?.cityCode ?: "",
            latitude = shop?.latitude.orZero(),
            longitude = shop?.longitude.orZero(),
            zoom = shop?.zoom.orZero()
        )
        // The camera moves through the view model's event, which setCoordsEvent handles, rather
        // than directly.
        shopVM.sendMoveCameraEvent(shops)
        return@MapObjectTapListener true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy.
        _binding = null
    }


    private fun tryGetLocationForMove() {
        try {
            // The callback is registered before the request so the returned point and zoom can
            // move the camera; a SecurityException falls back to the selected city.
            huaweiLocationClient.onIconClickListener { point, f ->
                moveCameraToPosition(point, f)
            }
            huaweiLocationClient.getLocationRequest(requireContext())
        } catch (e : SecurityException) {
            moveCameraToDefaultPosition()
        }

    }

    private fun moveToUserLocation() {
        // Google Play services are checked first; when neither branch matches, the tap has no
        // effect.
        when{
            areGooglePlayServices -> {
                tryMoveToUsersLastLocation()
            }
            areHuaweiServices -> {
                tryGetLocationForMove()
            }
        }
    }
}
