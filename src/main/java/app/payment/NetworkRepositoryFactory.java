/*
 * Dagger factory that builds a new FraudReviewViewModel on each get from five resolved
 * dependencies, in this order: metric facade, data store, ClearSdkUtil, result callback and cards
 * repository.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkRepositoryFactory implements Factory {
  public final Provider<MetricFacade> metricFacadeProvider;

  public final Provider<SpayDataStore> sPayDataStoreProvider;

  public final Provider<ClearSdkUtil> clearSdkUtilProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public final Provider<CardsRepository> cardsRepositoryProvider;

  /**
   * The first parameter is declared as MetricFacadeProvider but stored in a Provider<MetricFacade>
   * field, which compiles only if that type implements Provider<MetricFacade>.
   */
  public NetworkRepositoryFactory(MetricFacadeProvider metricFacadeProvider,
      Provider<SpayDataStore> sPayDataStoreProvider, Provider<ClearSdkUtil> clearSdkUtilProvider,
      Provider<ResultCallback> resultCallbackProvider,
      Provider<CardsRepository> cardsRepositoryProvider) {
    this.metricFacadeProvider = metricFacadeProvider;
    this.sPayDataStoreProvider = sPayDataStoreProvider;
    this.clearSdkUtilProvider = clearSdkUtilProvider;
    this.resultCallbackProvider = resultCallbackProvider;
    this.cardsRepositoryProvider = cardsRepositoryProvider;
  }

  @Override
  public final Object get() {
    // Arguments are evaluated left to right, so the providers run in this order, and an exception
    // from one stops the later ones before any view model exists.
    return new FraudReviewViewModel(metricFacadeProvider.get(), sPayDataStoreProvider.get(), clearSdkUtilProvider.get(), resultCallbackProvider.get(), cardsRepositoryProvider.get());
  }
}
