/*
 * A Dagger factory that builds a new MetricFacade on every get() call. It takes a context, a
 * parameter registry, a data store and an app-name helper from four providers. The module it
 * receives is stored with the providers.
 */
package app.payment

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class MetricFacade_Factory(module: MetricModule, contextProvider: Provider<Context>,
    featuresHandlerProvider: Provider<ProcessParameterRegistry>,
    sPayDataContractProvider: Provider<SpayDataStore>,
    appNameUtilProvider: Provider<AppNameUtil>) : Factory<MetricFacade> {
  private val module: MetricModule

  private val contextProvider: Provider<Context>

  private val featuresHandlerProvider: Provider<ProcessParameterRegistry>

  private val sPayDataContractProvider: Provider<SpayDataStore>

  private val appNameUtilProvider: Provider<AppNameUtil>

  init {
    this.module = module
    this.contextProvider = contextProvider
    this.featuresHandlerProvider = featuresHandlerProvider
    this.sPayDataContractProvider = sPayDataContractProvider
    this.appNameUtilProvider = appNameUtilProvider
  }

  /**
   * Each call asks every provider again, so the facade gets whatever instances those providers
   * hand out at that moment. checkNotNullFromProvides throws if the result is null.
   */
  override fun get(): MetricFacade {
    return Preconditions.checkNotNullFromProvides(MetricFacade(contextProvider.get(),
    featuresHandlerProvider.get(), sPayDataContractProvider.get(), appNameUtilProvider.get()))
  }
}
