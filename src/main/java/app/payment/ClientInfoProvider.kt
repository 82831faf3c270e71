package app.payment

import android.content.Context
import android.os.LocaleList

/**
 * Provides basic device and client information, including device ID,
 * locale, and session hash, by implementing [SessionStore].
 *
 * @param appContext application context, required to fetch system locale
 * @param deviceIdProvider provider that supplies a unique device identifier
 * @param sessionProvider source of the session identifier
 */
class ClientInfoProvider(
    private val appContext: Context,
    private val deviceIdProvider: DeviceIdProvider,
    private val sessionProvider: SessionSource,
) : SessionStore {

    /** Lazily resolved primary device locale language (e.g., "en", "ru") */
    private val localeLanguageCode: String by lazy {
        // An empty LocaleList has no first entry, so the emptiness check guards get(0); a missing
        // language falls back to "UNKNOWN". Resolved once, so later locale changes are not picked
        // up.
        appContext.resources.configuration.locales
            .takeIf { !it.isEmpty }
            ?.get(0)
            ?.language
            ?: "UNKNOWN"
    }

    /** Hash of the user login identifier */
    private var hashUserLoginId = ""

    /**
     * Returns the current client session info.
     *
     * @return [ClientInfo] containing device ID, locale, session ID and hashed user login
     */
    override fun getSession(): ClientInfo {
        // Device ID and session are read from their providers on every call; only the login hash
        // is held here and stays empty until setSession runs.
        return ClientInfo(
            deviceId = deviceIdProvider.getDeviceId(),
            session = sessionProvider.getSession(),
            localeLanguageCode = localeLanguageCode,
            hashUserLoginId = hashUserLoginId
        )
    }

    /**
     * Stores the hash of the user login identifier for the current session.
     *
     * @param hashUserLoginId The hashed user login identifier.
     */
    override fun setSession(hashUserLoginId: String) {
        // Overwrites any earlier value; no check is made for empty input.
        this.hashUserLoginId = hashUserLoginId
    }

    companion object {
        /** The provider's locale language, resolved on first use. */
        fun resolveLocaleLanguage(provider: ClientInfoProvider): String = provider.localeLanguageCode
    }
}
