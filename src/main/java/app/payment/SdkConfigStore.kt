/*
 * Contract for the SDK's configuration: the host's init config goes in through setInitConfig, and
 * awaitReady loads the active config.
 */
package app.payment


import spay.sdk.SPaySdkInitConfig
import spay.sdk.api.SPayHelperConfig
import spay.sdk.domain.model.response.SPaySdkConfig

/**
 * Holds the SDK's initial, default and active configs plus the helper config.
 */
interface SdkConfigStore {
    /**
     * Suspends until the store is ready; it is meant to be called from Kotlin coroutines.
     */
    suspend fun awaitReady()

    fun getHelperConfig(): SPayHelperConfig

    fun getInitConfig(): SPaySdkInitConfig

    /**
     * The active config; the implementation shown here gives the default until awaitReady has
     * loaded one.
     */
    fun getConfig(): SPaySdkConfig

    fun getDefaultConfig(): SPaySdkConfig

    fun setInitConfig(config: SPaySdkInitConfig)
}
