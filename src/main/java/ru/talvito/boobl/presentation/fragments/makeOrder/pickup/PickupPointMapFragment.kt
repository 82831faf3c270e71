/*
 * Shows shops or pickup points on a map and lets the user pick one; tapping a marker opens a
 * details dialog. Everything on the map comes from the activity-scoped MakeOrderViewModel, whose
 * mapMode decides the flow. In shop mode, onStart draws plain placemarks once. In pickup mode,
 * placemarks are clustered, and every finished camera move sends the tile numbers of the visible
 * area to the view model. Results come back as events that redraw the collection. onStart rebuilds
 * the map objects and onStop clears and drops them, so the collection fields are only valid
 * between those two calls.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder.pickup

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.ui_view.ViewProvider
import kotlin.math.asin
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.FragmentPickupPointMapBinding
import ru.talvito.boobl.models.CameraOperator
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.customviews.TextImageProvider
import ru.talvito.boobl.presentation.dialogs.DialogDeliveryCompany
import ru.talvito.boobl.presentation.dialogs.PickupPointDialog
import ru.talvito.boobl.presentation.fragments.makeOrder.MakeOrderViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.EventObserver
import ru.talvito.boobl.utils.HuaweiLocation
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils

class PickupPointMapFragment : Fragment(), CameraListener, ClusterListener, ClusterTapListener {

    private val mainActivityVM: MainActivityViewModel by activityViewModels()
    private val makeOrderVM: MakeOrderViewModel by activityViewModels {
        MakeOrderViewModel.Factory(mainActivityVM)
    }

    private lateinit var binding: FragmentPickupPointMapBinding
    private var clusterizedCollection: ClusterizedPlacemarkCollection? = null
    private var mapObjects: MapObjectCollection? = null
    private lateinit var mapPin: View
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Both flags are read once, when the fragment is constructed; Google Play services take
     * priority wherever both are checked.
     */
    private val areHuaweiServices: Boolean = PushNotificationsUtils.areHuaweiServicesAvailable()
    private val areGooglePlayServices: Boolean = PushNotificationsUtils.areGooglePlayServicesAvailable()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Only one location client is initialised, chosen by the flags above; moveToUserLocation
     * checks the same flags before touching either lateinit field.
     */
    private lateinit var huaweiLocationClient: HuaweiLocation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (areGooglePlayServices) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        } else if (areHuaweiServices) {
            huaweiLocationClient = HuaweiLocation.createHuaweiLocation(requireContext())
            huaweiLocationClient.getLocationRequest(requireContext())
        }
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment reaches the started state.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                onRequestPermissionResult(isGranted)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPickupPointMapBinding.inflate(inflater, container, false)
        try {
            // Pickup mode needs the ImageView layout, because setColorPickupPointView casts this
            // view. Any other mode throws inside the try, and the catch leaves the screen by
            // popping the back stack.
            mapPin = layoutInflater.inflate(
                when (makeOrderVM.mapMode) {
                    MakeOrderViewModel.MapMode.SHOPS -> R.layout.view_landmark_shop
                    MakeOrderViewModel.MapMode.PICKUPS -> R.layout.view_landmark_pickup
                    else -> throw IllegalStateException("Wrong map mode.")
                }, null
            )
        } catch (e: Exception) {
            findNavController().popBackStack()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        makeOrderVM.networkStatePostEvent.observe(viewLifecycleOwner, networkStatePostEventObserver)
        makeOrderVM.pickupHereButtonClickedEvent.observe(
            viewLifecycleOwner,
            pickupHereButtonClickedEventObserver
        )
        // The delivery-company switch is offered only in pickup mode with more than one company;
        // drawNewPickup re-evaluates the count after each load.
        binding.showDeliveryCompanyBtn.visibility =
            if (makeOrderVM.mapMode == MakeOrderViewModel.MapMode.PICKUPS && makeOrderVM.deliveryCompanies.size > 1) View.VISIBLE
            else View.GONE
        makeOrderVM.drawPickupEvent.observe(viewLifecycleOwner, drawPickupEventObserver)
        makeOrderVM.networkStatePickupPointsEvent.observe(viewLifecycleOwner, drawNewPickupEventObserver)
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        binding.mapView.onStart()
        // Pickup mode locks rotation and tilt, so tile calculations can treat the top-left and
        // bottom-right screen corners as the visible area's bounds.
        when (makeOrderVM.mapMode) {
            MakeOrderViewModel.MapMode.SHOPS -> drawShops()
            MakeOrderViewModel.MapMode.PICKUPS -> {
                binding.mapView.mapWindow.map.setRotateGesturesEnabled(false)
                binding.mapView.mapWindow.map.isTiltGesturesEnabled = false
                drawPickupOnStart()
            }
            else -> throw IllegalStateException("Wrong map mode.")
        }
        moveCameraToDefaultPosition()
        if (makeOrderVM.mapMode == MakeOrderViewModel.MapMode.PICKUPS) {
            // Only pickup mode reacts to camera moves; the default move just above happens before
            // the listener is attached.
            binding.mapView.mapWindow.map.addCameraListener(this)
        }
    }

    override fun onStop() {
        binding.mapView.onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
        // The collections are cleared and set to null after the map stops, so the next onStart
        // builds fresh ones instead of stacking duplicates.
        mapObjects?.clear()
        mapObjects = null
        clusterizedCollection?.clear()
        clusterizedCollection = null
    }

    private fun setListeners() {
        binding.myLocation.setOnClickListener {
            checkPermissionAndMoveToUserLocation()
        }
        binding.showDeliveryCompanyBtn.setOnClickListener {
            DialogDeliveryCompany().show(childFragmentManager, "download_delivery_company_dialog")
        }
    }

    private fun checkPermissionAndMoveToUserLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            moveToUserLocation()
        } else {
            // The result arrives asynchronously in onRequestPermissionResult, which either moves
            // to the user or falls back to the default position.
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun onRequestPermissionResult(isGranted: Boolean) {
        if (isGranted) {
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

    private fun tryMoveToUsersLastLocation() {
        try {
            // A null last location, for example when the device has no cached fix, falls back to
            // the default camera position. Missing permission surfaces as the SecurityException
            // below.
            fusedLocationClient.lastLocation.addOnSuccessListener { lastLocation: Location? ->
                if (lastLocation != null) {
                    moveCameraToPosition(Point(lastLocation.latitude, lastLocation.longitude))
                } else {
                    moveCameraToDefaultPosition()
                }
            }
        } catch (e: SecurityException) {
            moveCameraToDefaultPosition()
        }
    }

    private fun moveCameraToDefaultPosition() {
        when (makeOrderVM.mapMode) {
            MakeOrderViewModel.MapMode.SHOPS -> {
                // With an empty shop list the camera is simply left where it is.
                makeOrderVM.shops.firstOrNull()?.let {
                    moveCameraToPosition(Point(it.latitude, it.longitude))
                }
            }

            MakeOrderViewModel.MapMode.PICKUPS -> {
                with(getCameraOperator()) {
                    moveCameraToPosition(Point(latitude, longitude), scale)
                }
            }

            else -> throw IllegalStateException("Wrong map mode.")
        }
    }

    /**
     * Every move uses north-up, zero-tilt framing and a smooth animation of
     * CAMERA_ANIMATION_DURATION seconds; only the target and zoom vary.
     */
    private fun moveCameraToPosition(target: Point, zoom: Float = CAMERA_ZOOM) {
        binding.mapView.mapWindow.map.move(
            CameraPosition(target, zoom, CAMERA_AZIMUTH, CAMERA_TILT),
            Animation(Animation.Type.SMOOTH, CAMERA_ANIMATION_DURATION),
            null
        )
    }

    private fun drawShops() {
        // This is a no-op after onStop, because the field is then null; a new collection is added
        // to the map each time.
        mapObjects?.clear()
        mapObjects = binding.mapView.mapWindow.map.mapObjects.addCollection()
        mapObjects?.addTapListener(mapObjectTapListener)
        makeOrderVM.shops.forEach { point ->
            mapObjects?.addPlacemark()?.apply {
                geometry = Point(point.latitude, point.longitude)
                setView(ViewProvider(mapPin))
                // userData holds the object's id, which mapObjectTapListener later casts to String
                // to open the dialog.
                userData = point.id
            }
        }
    }

    /**
     * The one shared mapPin view is tinted just before each placemark is created from it, so every
     * point gets its company colour.
     */
    private fun setColorPickupPointView(pickupPoint: PickupPoint) {
        when (pickupPoint.typeDeliveryCompany) {
            "POSTOFFICE", "SDEK" -> {
                (mapPin as ImageView).imageTintList =
                    ColorStateList.valueOf(
                        Color.parseColor(getColor(pickupPoint.pickupPointCompanyColor))
                    )
            }

            else -> throw IllegalStateException("Wrong map mode.")
        }
    }

    /**
     * Draws the points loaded for the current tiles. toSet drops entries that are equal by equals,
     * then the list is reset in the view model.
     */
    private fun drawNewPickup() {
        clusterizedCollection?.clear()
        val pickups = makeOrderVM.newPickupList.toSet()
        val startTime = System.currentTimeMillis()
        pickups.forEach { point ->
            setColorPickupPointView(point)
            clusterizedCollection?.addPlacemark()?.apply {
                geometry = Point(point.latitude, point.longitude)
                setView(ViewProvider(mapPin))
                userData = point.id
            }
        }
        // Logs the time taken to add placemarks and the zoom after clustering.
        App.log("requestTime = ${System.currentTimeMillis() - startTime}")
        // The clustering arguments differ between the three drawing paths (40/11 here, 50/11 in
        // drawPickup, 40/0 on start); keep them consistent when changing one.
        clusterizedCollection?.clusterPlacemarks(40.0, 11)
        App.log("zoom = ${binding.mapView.mapWindow.map.cameraPosition.zoom}")
        makeOrderVM.resetPickupsList()
        binding.showDeliveryCompanyBtn.visibility =
            if (makeOrderVM.deliveryCompanies.size > 1) View.VISIBLE
            else View.GONE
    }

    private fun drawPickup() {
        clusterizedCollection?.clear()
        (makeOrderVM.selectedPickups ?: makeOrderVM.pickups).forEach { point ->
            setColorPickupPointView(point)
            clusterizedCollection?.addPlacemark()?.apply {
                geometry = Point(point.latitude, point.longitude)
                setView(ViewProvider(mapPin))
                userData = point.id
            }
        }
        clusterizedCollection?.clusterPlacemarks(50.0, 11)
        makeOrderVM.resetPickupsList()
    }

    private fun showDialog(pickupPointId: String) {
        val bundle = Bundle()
        bundle.putString("extra_pickup_point_id", pickupPointId)
        val dialogFragment = PickupPointDialog()
        dialogFragment.arguments = bundle
        dialogFragment.show(childFragmentManager, "pickup_point_dialog")
    }

    /**
     * A non-null value is treated as bare hex digits and prefixed with '#'. A null value falls
     * back to the yellow resource, formatted as eight ARGB hex digits so Color.parseColor accepts
     * it.
     */
    fun getColor(hexColor: String?): String {
        return if (hexColor != null) "#$hexColor" else "#%08X".format(
            ContextCompat.getColor(requireContext(), R.color.yellow)
        )
    }

    private fun tryGetLocationForMove() {
        try {
            // The callback moves the camera once the request below delivers a point and zoom. A
            // SecurityException from a missing permission falls back to the default position.
            huaweiLocationClient.onIconClickListener { point, zoom -> moveCameraToPosition(point, zoom) }
            huaweiLocationClient.getLocationRequest(requireContext())
        } catch (e: SecurityException) {
            moveCameraToDefaultPosition()
        }
    }

    private fun moveToUserLocation() {
        // If neither service is available, the tap does nothing.
        when {
            areGooglePlayServices -> tryMoveToUsersLastLocation()
            areHuaweiServices -> tryGetLocationForMove()
        }
    }

    private fun drawPickupOnStart() {
        // Called on every onStart in pickup mode, so the collection is recreated after each
        // onStop. This fragment is its ClusterListener, which styles new clusters in
        // onClusterAdded.
        clusterizedCollection =
            binding.mapView.mapWindow.map.mapObjects.addClusterizedPlacemarkCollection(this)
        binding.mapView.mapWindow.map.mapObjects.addTapListener(mapObjectTapListener)
        (makeOrderVM.selectedPickups ?: makeOrderVM.pickups).forEach { point ->
            setColorPickupPointView(point)
            clusterizedCollection?.addPlacemark()?.apply {
                geometry = Point(point.latitude, point.longitude)
                setView(ViewProvider(mapPin))
                userData = point.id
            }
        }
        clusterizedCollection?.clusterPlacemarks(40.0, 0)
    }

    override fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        cameraUpdateReason: CameraUpdateReason,
        finished: Boolean
    ) {
        // Only finished moves trigger a load, so one gesture causes one request. Above zoom 8, the
        // tiles under the two visible corners are sent. At zoom 8 or below, the fixed pair
        // ("1","1") is sent for both corners.
        if (cameraPosition.zoom > 8f && finished) {
            val tlCoord = getTLCoord()
            val rBCoord = getBRCoord()
            val firstTile = getTile(tlCoord?.latitude, tlCoord?.longitude)
            val secondTile = getTile(rBCoord?.latitude, rBCoord?.longitude)
            makeOrderVM.uploadPickupPoints(firstTile, secondTile)
        } else if (finished && cameraPosition.zoom <= 8f) {
            makeOrderVM.uploadPickupPoints(Pair("1", "1"), Pair("1", "1"))
        }
    }

    // Converts coordinates to tile numbers using the elliptical Mercator projection (WGS 84 eccentricity)
    private fun getTile(lat: Double?, lon: Double?): Pair<String, String>? {
        // A null coordinate, for example when screenToWorld found no map point, yields null, and
        // that null is passed on to uploadPickupPoints.
        lat ?: return null
        lon ?: return null
        val tileSize = 256
        val latitude = lat * Math.PI / 180
        val longitude = lon * Math.PI / 180
        // Ellipsoidal Mercator ordinate: ln of tan(φ/2+π/4) divided by tan(asin(e·sinφ)/2+π/4)^e,
        // where e is the constant shown. Example: φ=0 gives ln(1/1)=0.
        val y = ln(
            tan(latitude / 2 + Math.PI / 4) /
                    tan(asin(sin(latitude) * 0.0818191908426) / 2 + Math.PI / 4).pow(0.0818191908426)
        )
        val yMerc = 6378137 * y
        val xMerc = 6378137 * longitude
        // The scale makes the full circumference span 2^31 units, so dividing by tileSize 256
        // gives 2^23 tiles across.
        val scale = 2.0.pow(31) / 4.007501668557849E7
        val halfCircumference = 4.007501668557849E7 / 2
        // Both axes are shifted by half the circumference so tile numbers start at 0; Y is flipped
        // so that north has the smaller numbers. Example: lat 0, lon 0 gives 2^30/256, so the pair
        // is ("4194304", "4194304").
        val tileX = floor((xMerc + halfCircumference) * scale / tileSize).roundToInt().toString()
        val tileY = floor((halfCircumference - yMerc) * scale / tileSize).roundToInt().toString()
        return Pair(tileX, tileY)
    }

    private fun getBRCoord(): Point? {
        val mapWindow = binding.mapView.mapWindow
        // The bottom edge is raised by the list's peek height, so points hidden under the bottom
        // sheet are not counted as visible.
        return mapWindow.screenToWorld(
            ScreenPoint(
                mapWindow.width().toFloat(),
                mapWindow.height()
                    .toFloat() - resources.getDimensionPixelSize(R.dimen.pickupFragmentListPeekHeight)
            )
        )
    }

    private fun getTLCoord(): Point? {
        val mapWindow = binding.mapView.mapWindow
        return mapWindow.screenToWorld(ScreenPoint(0f, 0f))
    }

    override fun onClusterAdded(cluster: Cluster) {
        // Each cluster's icon is its placemark count rendered as text, and this fragment handles
        // taps on it.
        cluster.appearance.setIcon(TextImageProvider(cluster.size.toString(), requireContext()))
        cluster.addClusterTapListener(this)
    }

    override fun onClusterTap(cluster: Cluster): Boolean {
        // Centres on the middle placemark of the cluster and zooms in two levels. Returning true
        // marks the tap as handled.
        binding.mapView.mapWindow.map.move(
            CameraPosition(
                ((
                        cluster.placemarks[cluster.placemarks.size / 2] as PlacemarkMapObject
                        ).geometry),
                binding.mapView.mapWindow.map.cameraPosition.zoom + 2,
                0.0f, 0.0f
            ),
            Animation(Animation.Type.SMOOTH, 0.4f),
            null
        )
        return true
    }

    /**
     * The start position is chosen in order: the already chosen pickup at zoom 15, then the city
     * position with its zoom or 11, then the first pickup at zoom 9. If that last point has a zero
     * coordinate, no parameters are set.
     */
    private fun getCameraOperator(): CameraOperator = CameraOperator().apply {
        if (makeOrderVM.pickup.value != null) {
            makeOrderVM.getLocation(makeOrderVM.pickup.value).let {
                setParameters(it.first, it.second, 15f)
            }
        } else if (makeOrderVM.checkCityPosition()) {
            makeOrderVM.getLocation(null).let {
                setParameters(it.first, it.second, makeOrderVM.getCityZoom() ?: 11f)
            }
        } else {
            val point = makeOrderVM.getLocation(makeOrderVM.pickups.firstOrNull())
            if (point.first != 0.0 && point.second != 0.0) {
                setParameters(point.first, point.second, 9f)
            }
        }
    }

    private val networkStatePostEventObserver = EventObserver<NetworkState> {
        when (it) {
            // Only success triggers the follow-up schedule event; other states are ignored.
            NetworkState.SUCCESS -> makeOrderVM.sendNewScheduleEvent()
            else -> {}
        }
    }

    private val drawNewPickupEventObserver = EventObserver<NetworkState> {
        when (it) {
            NetworkState.SUCCESS -> {
                drawNewPickup()
            }

            else -> {}
        }
    }

    private val drawPickupEventObserver = EmptyEvent.EventObserver {
        drawPickup()
    }

    /**
     * A null pickup is ignored. Otherwise its details dialog opens and the camera zooms close to
     * it at PICKUP_CAMERA_ZOOM.
     */
    private val pickupHereButtonClickedEventObserver = EventObserver<PickupPoint?> {
        if (it != null) {
            showDialog(it.id)
            moveCameraToPosition(
                Point(it.latitude, it.longitude),
                PICKUP_CAMERA_ZOOM
            )
        }
    }

    /**
     * Returning true consumes the tap, so it is not also handled by the map beneath.
     */
    private val mapObjectTapListener: MapObjectTapListener = MapObjectTapListener { mapObject, _ ->
        showDialog(mapObject.userData as String)
        true
    }

    companion object {
        const val CAMERA_ZOOM = 12F
        const val PICKUP_CAMERA_ZOOM = 16F
        const val CAMERA_AZIMUTH = 0.0F
        const val CAMERA_TILT = 0.0F
        const val CAMERA_ANIMATION_DURATION = 2F
    }
}
