/*
 * Holds the client fields sent with analytics, plus two one-method interfaces that lambdas can
 * implement to supply the device ID and the session.
 */
package app.payment

/** The client data sent with analytics: device, session, locale and the hashed login. */
data class ClientInfo(val deviceId: String, val session: String, val localeLanguageCode: String, val hashUserLoginId: String)

fun interface DeviceIdProvider {
    fun getDeviceId(): String
}

fun interface SessionSource {
    fun getSession(): String
}
