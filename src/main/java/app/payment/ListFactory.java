/*
 * Dagger factory that builds a new LogViewModel on each get call. get resolves the five providers
 * in field order and passes the instances in that order to the LogViewModel constructor. Nothing
 * is cached.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListFactory implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<ResultCallback> resultCallback;

  public final Provider<CardsRepository> cardsRepository;

  public final Provider<LogFileManager> logFileManager;

  /**
   * The four raw Provider parameters must yield the types of the fields they fill, or get throws
   * ClassCastException.
   */
  public ListFactory(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider resultCallbackProvider, Provider cardsRepositoryProvider, Provider logFileManagerProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    resultCallback = resultCallbackProvider;
    cardsRepository = cardsRepositoryProvider;
    logFileManager = logFileManagerProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    CardsRepository cardsRepositoryInstance = cardsRepository.get();
    LogFileManager logFileManagerInstance = logFileManager.get();
    return new LogViewModel(metricFacadeInstance, spayDataStoreInstance, resultCallbackInstance, cardsRepositoryInstance, logFileManagerInstance);
  }
}
