/*
 * Dagger factory that builds a ComponentBundle from five providers. On every get call it asks each
 * provider for its value, in the order the fields are declared.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentBundleFactory implements Factory {
  public final Provider<MetricFacade> metricFacadeProvider;

  public final Provider<SpayDataStore> dataStoreProvider;

  public final Provider<ClearSdkUtil> clearSdkUtilProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public final Provider<CardsRepository> cardsRepositoryProvider;

  /**
   * The metric facade is typed as MetricFacadeProvider while the other four providers are raw, so
   * their element types are not checked here.
   */
  public ComponentBundleFactory(MetricFacadeProvider metricFacadeProvider,
      Provider dataStoreProvider, Provider clearSdkUtilProvider,
      Provider resultCallbackProvider, Provider cardsRepositoryProvider) {
    this.metricFacadeProvider = metricFacadeProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.clearSdkUtilProvider = clearSdkUtilProvider;
    this.resultCallbackProvider = resultCallbackProvider;
    this.cardsRepositoryProvider = cardsRepositoryProvider;
  }

  @Override
  public Object get() {
    // Builds a new bundle on each call. Whether two bundles share parts depends only on what the
    // providers themselves hand back.
    return new ComponentBundle(metricFacadeProvider.get(), dataStoreProvider.get(),
        clearSdkUtilProvider.get(), resultCallbackProvider.get(), cardsRepositoryProvider.get());
  }
}
