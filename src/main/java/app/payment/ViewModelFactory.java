/*
 * Dagger factory that builds a new UserProfileViewModel on each get call from seven providers,
 * including BnplFeatureState, FlowRunner and ReporterApi. get resolves them in field order and
 * passes the instances in the same order to the constructor. Nothing is cached here.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<ResultCallback> resultCallback;

  public final Provider<CardsRepository> cardsRepository;

  public final Provider<BnplFeatureState> bnplFeatureState;

  public final Provider<FlowRunner> flowRunner;

  public final Provider<ReporterApi> reporterApi;

  /**
   * The six raw Provider parameters must each yield the type of the field they fill, or get throws
   * ClassCastException.
   */
  public ViewModelFactory(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider resultCallbackProvider, Provider cardsRepositoryProvider, Provider bnplFeatureStateProvider, Provider flowRunnerProvider, Provider reporterApiProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    resultCallback = resultCallbackProvider;
    cardsRepository = cardsRepositoryProvider;
    bnplFeatureState = bnplFeatureStateProvider;
    flowRunner = flowRunnerProvider;
    reporterApi = reporterApiProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    CardsRepository cardsRepositoryInstance = cardsRepository.get();
    BnplFeatureState bnplFeatureStateInstance = bnplFeatureState.get();
    FlowRunner flowRunnerInstance = flowRunner.get();
    ReporterApi reporterApiInstance = reporterApi.get();
    return new UserProfileViewModel(metricFacadeInstance, spayDataStoreInstance, resultCallbackInstance, cardsRepositoryInstance, bnplFeatureStateInstance, flowRunnerInstance, reporterApiInstance);
  }
}
