/*
 * Loads the gateway's SDK config once, caches its payLoading text in preferences, and builds the
 * fallback config from that cached text.
 */
package app.payment

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import spay.sdk.SPaySdkInitConfig
import spay.sdk.api.SPayHelperConfig
import spay.sdk.domain.model.response.SPaySdkConfig

/**
 * Holds the init config the host passes and the SDK config loaded from the gateway. awaitReady
 * loads the config once; until it is loaded, getConfig gives the default config.
 */
class SdkConfigStoreImpl(
    private val configApi: SdkConfigApi,
    private val preferences: PreferencesStore,
) : SdkConfigStore {
    private val lock = Mutex()
    private var initConfig: SPaySdkInitConfig? = null
    private var config: SPaySdkConfig? = null

    override suspend fun awaitReady() {
        // The lock makes concurrent callers wait for a single load instead of each calling the
        // API.
        lock.withLock {
            // A null answer leaves config null, so the next awaitReady tries again.
            if (config == null) {
                config = configApi.getSdkConfig()
                config?.localization?.payLoading?.let { preferences.putString(PAY_LOADING, it) }
            }
        }
    }

    override fun getHelperConfig(): SPayHelperConfig = getInitConfig().helperConfig

    /**
     * Throws IllegalStateException until setInitConfig has run; getHelperConfig throws with it.
     */
    override fun getInitConfig(): SPaySdkInitConfig = checkNotNull(initConfig) { "SDK is not initialized" }

    /**
     * This read takes no lock: until the load ends, it gives a freshly built default.
     */
    override fun getConfig(): SPaySdkConfig = config ?: getDefaultConfig()

    override fun getDefaultConfig(): SPaySdkConfig =
        SPaySdkConfig(localization = SPaySdkConfig.Localization(preferences.getString(PAY_LOADING)))

    override fun setInitConfig(config: SPaySdkInitConfig) {
        initConfig = config
    }

    private companion object {
        const val PAY_LOADING = "spay_pay_loading"
    }
}
