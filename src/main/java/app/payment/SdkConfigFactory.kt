/*
 * A Dagger factory for SdkConfigStore. Each get() passes the config API and the preferences store
 * from their providers to SdkModule.sdkConfig, and rejects a null result.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class SdkConfigFactory public constructor(
  public val module: SdkModule,
  public val configService: Provider<SdkConfigApi>,
  public val defaultSharedPreferences: Provider<PreferencesStore>,
) : Factory<SdkConfigStore> {
  public override fun `get`(): SdkConfigStore {
    return Preconditions.checkNotNullFromProvides(module.sdkConfig(configService.get(),
        defaultSharedPreferences.get()))
  }
}
