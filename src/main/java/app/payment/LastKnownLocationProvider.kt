/*
 * Returns the device's last cached location without requesting a new fix. It works only when fine
 * or coarse location permission is granted, and it tries the GPS, network and passive providers in
 * that order. The first enabled provider that returns a non-null location wins. Missing
 * permission, a missing LocationManager, no cached fix or any thrown exception all give null.
 */
package app.payment

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager

class LastKnownLocationProvider: LocationProvider {
    /**
     * Every exception, including a SecurityException from the location calls, ends as a null
     * result.
     */
    override fun getLocation(context: Context): Location? { return try {
        if (PermissionUtils.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The safe cast yields null when the service is not a LocationManager; every lookup
            // below then skips and the result is null.
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

            val locationByGps: Location? = locationManager?.let {
                // A disabled provider is skipped instead of queried, and the next provider is
                // tried.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                } else null
            }
            if (locationByGps != null) {
                return locationByGps
            }

            val locationByNetwork: Location? = locationManager?.let {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } else null
            }
            if (locationByNetwork != null) {
                return locationByNetwork
            }

            val locationByPassive: Location? = locationManager?.let {
                if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                } else null
            }
            if (locationByPassive != null) {
                return locationByPassive
            }
        }
        null
    } catch (e: Exception) {
        null
    }
    }
}
