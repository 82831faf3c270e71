/*
 * Builds the config store as an SdkConfigStoreImpl over the config API and the preferences.
 */
package app.payment

import dagger.Module

/** Provides the SDK config store. */
@Module
class SdkModule {
    fun sdkConfig(configService: SdkConfigApi, preferences: PreferencesStore): SdkConfigStore =
        SdkConfigStoreImpl(configService, preferences)
}
