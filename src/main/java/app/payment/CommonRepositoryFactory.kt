package app.payment

import dagger.internal.Factory
import okhttp3.OkHttpClient
import javax.inject.Provider

/** Dagger factory for the SDK-config repository, built on the gateway client. */
class CommonRepositoryFactory(private val clientProvider: Provider<OkHttpClient>) : Factory<ConfigRepository> {
    override fun get(): ConfigRepository = ConfigRepositoryImpl(clientProvider.get(), NetworkErrorHandlerImpl())
}
