/*
 * Dagger factory for PaymentFlow. The constructor only stores nine providers: metrics, data store,
 * the FeatureTag handler registry, cards repository, result callback, BNPL feature state, helper
 * context, SDK config store and card list builder. Nothing is resolved until get, which builds a
 * new flow each time.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessFactory implements Factory {
  public final Provider<MetricFacade> metricFacadeProvider;

  public final Provider<SpayDataStore> sPayDataStoreProvider;

  public final Provider<ProcessParameterRegistry> processParameterRegistryProvider;

  public final Provider<CardsRepository> cardsRepositoryProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public final Provider<BnplFeatureState> bnplFeatureStateProvider;

  public final Provider<HelperContext> helperContextProvider;

  public final Provider<SdkConfigStore> sdkConfigStoreProvider;

  public final Provider<CardListBuilder> cardListBuilderProvider;

  /**
   * MetricFacadeProvider is stored as a Provider<MetricFacade>, so it must implement that
   * interface for this to compile.
   */
  public ProcessFactory(MetricFacadeProvider metricFacadeProvider,
      Provider<SpayDataStore> sPayDataStoreProvider,
      Provider<ProcessParameterRegistry> processParameterRegistryProvider,
      Provider<CardsRepository> cardsRepositoryProvider,
      Provider<ResultCallback> resultCallbackProvider,
      Provider<BnplFeatureState> bnplFeatureStateProvider,
      Provider<HelperContext> helperContextProvider,
      Provider<SdkConfigStore> sdkConfigStoreProvider,
      Provider<CardListBuilder> cardListBuilderProvider) {
    this.metricFacadeProvider = metricFacadeProvider;
    this.sPayDataStoreProvider = sPayDataStoreProvider;
    this.processParameterRegistryProvider = processParameterRegistryProvider;
    this.cardsRepositoryProvider = cardsRepositoryProvider;
    this.resultCallbackProvider = resultCallbackProvider;
    this.bnplFeatureStateProvider = bnplFeatureStateProvider;
    this.helperContextProvider = helperContextProvider;
    this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    this.cardListBuilderProvider = cardListBuilderProvider;
  }

  @Override
  public final Object get() {
    // Every provider's get runs on each call, so whether separate PaymentFlow objects share the
    // data store or cards repository depends on how those bindings are scoped. Arguments are
    // evaluated left to right in constructor order.
    return new PaymentFlow(metricFacadeProvider.get(), sPayDataStoreProvider.get(), processParameterRegistryProvider.get(), cardsRepositoryProvider.get(), resultCallbackProvider.get(), bnplFeatureStateProvider.get(), helperContextProvider.get(), sdkConfigStoreProvider.get(), cardListBuilderProvider.get());
  }
}
