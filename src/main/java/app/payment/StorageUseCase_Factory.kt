/*
 * A Dagger factory that builds a new CardListBuilder on every get() call. It uses a cards
 * repository and a parameter registry, each fetched from its own provider. It is declared as a
 * Factory of CardListBuilder.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class StorageUseCase_Factory(module: StorageModule,
    sPayStorageProvider: Provider<CardsRepository>,
    featuresHandlerProvider: Provider<ProcessParameterRegistry>) : Factory<CardListBuilder> {
  private val module: StorageModule

  private val sPayStorageProvider: Provider<CardsRepository>

  private val featuresHandlerProvider: Provider<ProcessParameterRegistry>

  init {
    this.module = module
    this.sPayStorageProvider = sPayStorageProvider
    this.featuresHandlerProvider = featuresHandlerProvider
  }

  /**
   * The repository and the registry are passed in that order. Preconditions throws if the builder
   * comes back null.
   */
  override fun get(): CardListBuilder {
    return Preconditions.checkNotNullFromProvides(CardListBuilder(sPayStorageProvider.get(),
    featuresHandlerProvider.get()))
  }
}
