/*
 * Reads device facts as plain strings: battery percent, connection type, local IPv4 address and
 * operator name. Each read falls back to an empty string instead of throwing or returning null, so
 * callers can use the result directly.
 */
package app.payment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/** The battery level in percent, as a label; empty when unknown. */
class BatteryLevelProviderImpl(private val context: Context) : LabelProvider {
    override fun getLabel(): String {
        // Registering a null receiver for the sticky battery intent returns its last broadcast
        // without subscribing to later ones.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return ""
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // The level is scaled to a percent: level 45 of scale 50 gives 90. Integer division
        // truncates, so 1 of 3 gives 33.
        return if (level < 0 || scale <= 0) "" else (level * 100 / scale).toString()
    }
}

interface NetworkProvider {
    fun getConnectionType(): String
    fun getInternalIP(): String
    fun getCellularProvider(): String
}

/** The device's network: connection type, its IPv4 address and the mobile operator; empty when unknown. */
class NetworkProviderImpl(private val context: Context) : NetworkProvider {
    override fun getConnectionType(): String = runCatching {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // A missing connectivity service or no active network returns empty from the whole method,
        // because runCatching is inline.
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return ""
        // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular transports is
        // labelled wifi.
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> ""
        }
    }.getOrDefault("")

    /**
     * Takes the first IPv4 address on any interface that is up and not loopback. The system sets
     * the interface order, so with several active interfaces the choice is not fixed.
     */
    override fun getInternalIP(): String = runCatching {
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }.firstOrNull { it is Inet4Address }?.hostAddress.orEmpty()
    }.getOrDefault("")

    /**
     * The registered operator's name; empty when the service is missing or the name is null.
     */
    override fun getCellularProvider(): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()
}
