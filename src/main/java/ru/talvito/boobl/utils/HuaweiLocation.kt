/*
 * Fetches a single high-accuracy position through HMS location services and passes it to a
 * callback as a map Point. The caller registers the callback with onIconClickListener and then
 * calls getLocationRequest, which checks the device's location settings. On success, a callback is
 * built once and one update is requested on the main looper; on failure, a toast is shown.
 * getLastLocation reads the fused client's cached position and does not depend on that check.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.location.Location
import android.os.Looper
import android.widget.Toast

import com.huawei.hmf.tasks.Task
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.SettingsClient
import com.yandex.mapkit.geometry.Point

import ru.talvito.boobl.R

class HuaweiLocation(context: Context) {

    private lateinit var settingsClient: SettingsClient
    private lateinit var locationClient: FusedLocationProviderClient

    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    private var onClick: ((Point, Float) -> Unit)? = null

    init {
        getLocationClient(context)
    }

    companion object{
        fun createHuaweiLocation(context: Context) = HuaweiLocation(context)
    }

    fun onIconClickListener(onClick: (Point, Float) -> Unit) {
        this.onClick = onClick
    }

    /**
     * Must run before any settings check, because it sets settingsClient, which checkSetting
     * reads; each call starts a new check and a new request.
     */
    fun getLocationRequest(context: Context){
        settingsClient = LocationServices.getSettingsClient(context)
        checkSetting(context)
    }

    private fun setLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // numUpdates = 1 makes each request deliver one fix and then stop.
            numUpdates = 1
        }
    }

    private fun checkSetting(context: Context) {
        val builder = LocationSettingsRequest.Builder()
        locationRequest = setLocationRequest()
        builder.addLocationRequest(locationRequest)
        val locationSettingRequest = builder.build()
        val locationSettingResponse = settingsClient.checkLocationSettings(locationSettingRequest)

        locationSettingResponse.addOnSuccessListener {
            setLocationCallback()
            requestLocationUpdated()
        }

        locationSettingResponse.addOnFailureListener {
            Toast.makeText(
                context,
                context.getString(R.string.geopositionIsNotAvailable),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun getLocationClient(context: Context) {
        locationClient = LocationServices.getFusedLocationProviderClient(context)
    }



    private fun setLocationCallback() {
        // Built only on the first successful check, so repeated requests reuse one callback; it
        // reads onClick only when results arrive, so the most recently registered listener is the
        // one called.
        if (locationCallback == null) {
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    locationResult ?: return

                    val locations = locationResult.locations

                    if (locations.isNotEmpty()) {
                        // Each location in the batch is passed to onClick with the fixed value
                        // 12f; nothing happens if no listener has been set.
                        locations.forEach {
                            onClick?.let { onClick ->
                                onClick(Point(it.latitude, it.longitude), 12f)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun requestLocationUpdated() {
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    fun getLastLocation(): Task<Location> = locationClient.lastLocation
}
