/*
 * A clickstream record: the event's name and properties, plus device data filled in through
 * setters.
 */
package app.payment

/** One clickstream record: the event's name and properties, and the device data added to it. */
class ListItem(val name: String, val properties: Map<String, String> = emptyMap()) {
    /**
     * Mutable and keyed by fixed names, so calling a setter twice keeps only the last value.
     */
    val deviceData = mutableMapOf<String, String>()

    fun setBatteryLevel(label: String) { deviceData["batteryLevel"] = label }
    fun setGeoLatitude(latitude: String) { deviceData["geoLatitude"] = latitude }
    fun setGeoLongitude(longitude: String) { deviceData["geoLongitude"] = longitude }
    fun setConnectionType(connectionType: String) { deviceData["connectionType"] = connectionType }
    fun setInternalIP(internalIP: String) { deviceData["internalIP"] = internalIP }
    fun setCellularProvider(cellularProvider: String) { deviceData["cellularProvider"] = cellularProvider }
}

/** What a list of clickstream records maps to. */
interface ItemResult
