/*
 * Each get builds a ConfigRepositoryImpl with a new network error handler and a DoubleCheck lazy
 * client. That client resolves the OkHttpClient on first use and returns the same instance after
 * that.
 */
package app.payment

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import okhttp3.OkHttpClient
import javax.inject.Provider

/**
 * Dagger factory for the SDK-config repository, built on the gateway client. The client is taken
 * lazily: its TLS setup needs the config store, which is built on this repository.
 */
class CommonRepositoryFactory(private val clientProvider: Provider<OkHttpClient>) : Factory<ConfigRepository> {
    override fun get(): ConfigRepository = ConfigRepositoryImpl(DoubleCheck.lazy(clientProvider), NetworkErrorHandlerImpl())
}
