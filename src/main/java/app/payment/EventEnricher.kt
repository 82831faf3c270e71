/*
 * Fills an analytics event with device context when a result arrives. Battery label, last known
 * location, connection type, internal IP and cellular provider are read from the injected
 * providers and copied onto the event. Each string value is set only when it is non-empty, and the
 * coordinates are set only when a location is returned, so missing data leaves those fields of the
 * event untouched.
 */
package app.payment

import android.content.Context

class EventEnricher(
    val appContext: Context,
    batteryLevelProvider: BatteryLevelProviderImpl,
    locationProvider: LastKnownLocationProvider,
    networkProvider: NetworkProviderImpl,
) : ResultListener {

    val batteryLevelProvider: LabelProvider = batteryLevelProvider
    val locationProvider: LocationProvider = locationProvider
    val networkProvider: NetworkProvider = networkProvider

    override fun onResult(event: ListItem) {
        val batteryLabel = batteryLevelProvider.getLabel()
        if (batteryLabel.isNotEmpty()) {
            event.setBatteryLevel(label = batteryLabel)
        }
        // Latitude and longitude are written together as their Double string forms, or neither is
        // written.
        locationProvider.getLocation(appContext)?.let { location ->
            event.setGeoLatitude(latitude = location.latitude.toString())
            event.setGeoLongitude(longitude = location.longitude.toString())
        }
        val connectionType: String = networkProvider.getConnectionType()
        if (connectionType.isNotEmpty()) {
            event.setConnectionType(connectionType = connectionType)
        }
        val internalIP: String = networkProvider.getInternalIP()
        if (internalIP.isNotEmpty()) {
            event.setInternalIP(internalIP = internalIP)
        }
        val cellularProvider: String = networkProvider.getCellularProvider()
        if (cellularProvider.isNotEmpty()) {
            event.setCellularProvider(cellularProvider = cellularProvider)
        }
    }
}
