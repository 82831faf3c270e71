/*
 * Dagger factory for the SslConfig binding: each get call wraps the provider's current
 * SdkConfigStore in a new SslConfigImpl and rejects a null result.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SdkConfigRepositoryFactory(
    private val module: SdkModule,
    private val configRepositoryProvider: Provider<SdkConfigStore>
) : Factory<SslConfig>  {
    override fun `get`(): SslConfig  {
        val configRepository = configRepositoryProvider.get()

        return Preconditions.checkNotNullFromProvides(
            SslConfigImpl(configRepository)
        )
    }
}
