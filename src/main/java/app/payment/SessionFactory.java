/*
 * Dagger factory that builds a new SessionManager on each get call from six providers. get
 * resolves them in field order and passes the instances in the same order to the SessionManager
 * constructor. Nothing is cached here.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<ClearSdkUtil> clearSdkUtil;

  public final Provider<ResultCallback> resultCallback;

  public final Provider<CardsRepository> cardsRepository;

  public final Provider<SessionStore> sessionStore;

  /**
   * The five raw Provider parameters must each yield the type of the field they fill; a mismatch
   * only shows up as ClassCastException when get runs.
   */
  public SessionFactory(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider clearSdkUtilProvider, Provider resultCallbackProvider, Provider cardsRepositoryProvider, Provider sessionStoreProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    clearSdkUtil = clearSdkUtilProvider;
    resultCallback = resultCallbackProvider;
    cardsRepository = cardsRepositoryProvider;
    sessionStore = sessionStoreProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    ClearSdkUtil clearSdkUtilInstance = clearSdkUtil.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    CardsRepository cardsRepositoryInstance = cardsRepository.get();
    SessionStore sessionStoreInstance = sessionStore.get();
    return new SessionManager(metricFacadeInstance, spayDataStoreInstance, clearSdkUtilInstance, resultCallbackInstance, cardsRepositoryInstance, sessionStoreInstance);
  }
}
