/*
 * Dagger factory that builds a new ScenarioViewModel on each get call from seven providers. get
 * resolves them in field order and passes the instances in that same order to the
 * ScenarioViewModel constructor. Any reordering of the fields or arguments must keep both lists
 * aligned. Nothing is cached here.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory2 implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<ResultCallback> resultCallback;

  public final Provider<CardsRepository> cardsRepository;

  public final Provider<UiBundle> uiBundle;

  public final Provider<PaymentDataStore> paymentDataStore;

  public final Provider<ScenarioStore> scenarioStore;

  /**
   * The six raw Provider parameters must supply the types of the fields they fill; a mismatch
   * shows up as ClassCastException inside get.
   */
  public RepositoryFactory2(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider resultCallbackProvider, Provider cardsRepositoryProvider, Provider uiBundleProvider, Provider paymentDataStoreProvider, Provider scenarioStoreProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    resultCallback = resultCallbackProvider;
    cardsRepository = cardsRepositoryProvider;
    uiBundle = uiBundleProvider;
    paymentDataStore = paymentDataStoreProvider;
    scenarioStore = scenarioStoreProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    CardsRepository cardsRepositoryInstance = cardsRepository.get();
    UiBundle uiBundleInstance = uiBundle.get();
    PaymentDataStore paymentDataStoreInstance = paymentDataStore.get();
    ScenarioStore scenarioStoreInstance = scenarioStore.get();
    return new ScenarioViewModel(metricFacadeInstance, spayDataStoreInstance, resultCallbackInstance, cardsRepositoryInstance, uiBundleInstance, paymentDataStoreInstance, scenarioStoreInstance);
  }
}
