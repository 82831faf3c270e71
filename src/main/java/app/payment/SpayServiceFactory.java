/*
 * Dagger factory for SdkPaymentHandler. The constructor stores twenty-five providers, among them
 * the cards repository, data store, session view model, nine interactors, the feature registry,
 * result callback, log writer, SDK config store, cache manager, metric facade, SSL config, a lazy
 * network module and a session id generator. get resolves all of them and passes them to a new
 * handler. Only get touches the dependency graph, so a missing or failing binding surfaces there,
 * not when the factory is built.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

import spay.sdk.SdkPaymentHandler;

public final class SpayServiceFactory implements Factory {
  public final Provider<CardsRepository> cardsRepositoryProvider;

  public final Provider<SpayDataStore> sPayDataStoreProvider;

  public final Provider<SessionViewModel> sessionViewModelProvider;

  public final Provider<PaymentAuthInteractor> authInteractorProvider;

  public final Provider<CardsActionHandler> cardsActionHandlerProvider;

  public final Provider<OrderInteractor> orderInteractorProvider;

  public final Provider<PaymentInteractor> paymentInteractorProvider;

  public final Provider<MerchantInteractor> merchantInteractorProvider;

  public final Provider<TokenInteractor> tokenInteractorProvider;

  public final Provider<UserInteractor> userInteractorProvider;

  public final Provider<OtpInteractor> otpInteractorProvider;

  public final Provider<CardsBnplInteractor> cardsBnplInteractorProvider;

  public final Provider<ProcessParameterRegistry> processParameterRegistryProvider;

  /**
   * Named navigationHandlerProvider but typed Provider<SdkInitiatorRegistry>; it fills the
   * fourteenth argument of the SdkPaymentHandler constructor.
   */
  public final Provider<SdkInitiatorRegistry> navigationHandlerProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public final Provider<SPayHandlerBundle> sPayHandlerBundleProvider;

  public final Provider<ScenarioInteractor> scenarioInteractorProvider;

  public final Provider<BnplFeatureState> bnplFeatureStateProvider;

  public final Provider<LogWriter> logWriterProvider;

  public final Provider<SdkConfigStore> sdkConfigStoreProvider;

  public final Provider<CacheManager> cacheManagerProvider;

  /**
   * Declared as Provider<MetricFacade>, yet the constructor receives a MetricFacadeProvider for
   * it, which compiles only if that type implements Provider<MetricFacade>.
   */
  public final Provider<MetricFacade> metricFacadeProvider;

  public final Provider<SslConfig> sslConfigProvider;

  /**
   * The network module arrives through its own provider and, like every other dependency here, is
   * resolved once per get call.
   */
  public final Provider<LazyNetworkModule> lazyNetworkModuleProvider;

  public final Provider<SessionIdGenerator> sessionIdGeneratorProvider;

  /**
   * Only assigns fields and resolves nothing, so building this factory cannot fail on a
   * dependency; every lookup waits for get.
   */
  public SpayServiceFactory(Provider<CardsRepository> cardsRepositoryProvider,
      Provider<SpayDataStore> sPayDataStoreProvider,
      Provider<SessionViewModel> sessionViewModelProvider,
      Provider<PaymentAuthInteractor> authInteractorProvider,
      Provider<CardsActionHandler> cardsActionHandlerProvider,
      Provider<OrderInteractor> orderInteractorProvider,
      Provider<PaymentInteractor> paymentInteractorProvider,
      Provider<MerchantInteractor> merchantInteractorProvider,
      Provider<TokenInteractor> tokenInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<OtpInteractor> otpInteractorProvider,
      Provider<CardsBnplInteractor> cardsBnplInteractorProvider,
      Provider<ProcessParameterRegistry> processParameterRegistryProvider,
      Provider<SdkInitiatorRegistry> navigationHandlerProvider,
      Provider<ResultCallback> resultCallbackProvider,
      Provider<SPayHandlerBundle> sPayHandlerBundleProvider,
      Provider<ScenarioInteractor> scenarioInteractorProvider,
      Provider<BnplFeatureState> bnplFeatureStateProvider, Provider<LogWriter> logWriterProvider,
      Provider<SdkConfigStore> sdkConfigStoreProvider, Provider<CacheManager> cacheManagerProvider,
      MetricFacadeProvider metricFacadeProvider, Provider<SslConfig> sslConfigProvider,
      Provider<LazyNetworkModule> lazyNetworkModuleProvider,
      Provider<SessionIdGenerator> sessionIdGeneratorProvider) {
    this.cardsRepositoryProvider = cardsRepositoryProvider;
    this.sPayDataStoreProvider = sPayDataStoreProvider;
    this.sessionViewModelProvider = sessionViewModelProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.cardsActionHandlerProvider = cardsActionHandlerProvider;
    this.orderInteractorProvider = orderInteractorProvider;
    this.paymentInteractorProvider = paymentInteractorProvider;
    this.merchantInteractorProvider = merchantInteractorProvider;
    this.tokenInteractorProvider = tokenInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.otpInteractorProvider = otpInteractorProvider;
    this.cardsBnplInteractorProvider = cardsBnplInteractorProvider;
    this.processParameterRegistryProvider = processParameterRegistryProvider;
    this.navigationHandlerProvider = navigationHandlerProvider;
    this.resultCallbackProvider = resultCallbackProvider;
    this.sPayHandlerBundleProvider = sPayHandlerBundleProvider;
    this.scenarioInteractorProvider = scenarioInteractorProvider;
    this.bnplFeatureStateProvider = bnplFeatureStateProvider;
    this.logWriterProvider = logWriterProvider;
    this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.metricFacadeProvider = metricFacadeProvider;
    this.sslConfigProvider = sslConfigProvider;
    this.lazyNetworkModuleProvider = lazyNetworkModuleProvider;
    this.sessionIdGeneratorProvider = sessionIdGeneratorProvider;
  }

  @Override
  public final Object get() {
    // Arguments are evaluated left to right, so the providers run in field order, and an exception
    // from any one stops the later ones before a handler exists. Each call builds a new
    // SdkPaymentHandler. Whether that handler shares the repository, data store or interactors
    // with earlier ones depends on how each binding is scoped in Dagger. The order of the fields
    // does not matter; only this argument order has to match the handler's constructor.
    return new SdkPaymentHandler(cardsRepositoryProvider.get(), sPayDataStoreProvider.get(), sessionViewModelProvider.get(), authInteractorProvider.get(), cardsActionHandlerProvider.get(), orderInteractorProvider.get(), paymentInteractorProvider.get(), merchantInteractorProvider.get(), tokenInteractorProvider.get(), userInteractorProvider.get(), otpInteractorProvider.get(), cardsBnplInteractorProvider.get(), processParameterRegistryProvider.get(), navigationHandlerProvider.get(), resultCallbackProvider.get(), sPayHandlerBundleProvider.get(), scenarioInteractorProvider.get(), bnplFeatureStateProvider.get(), logWriterProvider.get(), sdkConfigStoreProvider.get(), cacheManagerProvider.get(), metricFacadeProvider.get(), sslConfigProvider.get(), lazyNetworkModuleProvider.get(), sessionIdGeneratorProvider.get());
  }
}
