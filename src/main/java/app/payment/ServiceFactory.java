/*
 * Dagger factory that builds a new PaymentService on each get call. It resolves the metric, data
 * store, session and result providers in that order and passes them on in the same order.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<SessionService> sessionService;

  public final Provider<ResultCallback> resultCallback;

  /**
   * The three raw Provider parameters must yield the types of the fields they fill, or get fails
   * with ClassCastException.
   */
  public ServiceFactory(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider sessionServiceProvider, Provider resultCallbackProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    sessionService = sessionServiceProvider;
    resultCallback = resultCallbackProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    SessionService sessionServiceInstance = sessionService.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    return new PaymentService(metricFacadeInstance, spayDataStoreInstance, sessionServiceInstance, resultCallbackInstance);
  }
}
