/*
 * A Dagger factory that wraps the SpayDataStore from its provider in a new
 * SPayDataContractProvider on each get() call.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SPayDataContractProvider_Factory(module: AppModule,
    sPayDataContractProvider: Provider<SpayDataStore>) : Factory<SPayDataContractProvider> {
  private val module: AppModule

  private val sPayDataContractProvider: Provider<SpayDataStore>

  init {
    this.module = module
    this.sPayDataContractProvider = sPayDataContractProvider
  }

  /**
   * Fetches the store from the provider on each call. The null check throws if construction yields
   * null.
   */
  override fun get(): SPayDataContractProvider {
    return Preconditions.checkNotNullFromProvides(SPayDataContractProvider(
    sPayDataContractProvider.get()))
  }
}
