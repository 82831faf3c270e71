/*
 * Dagger factory that builds a new GraphCoordinator on each get call from seven providers. The
 * constructor only stores the providers. get resolves all of them in field order and passes the
 * instances, in that same order, to the GraphCoordinator constructor. Nothing is cached here, so
 * whether a dependency is reused depends on its provider.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GraphCoordinatorFactory implements Factory {

  public final Provider<MetricFacade> metricFacade;

  public final Provider<SpayDataStore> spayDataStore;

  public final Provider<ClearSdkUtil> clearSdkUtil;

  public final Provider<ResultCallback> resultCallback;

  public final Provider<CardsRepository> cardsRepository;

  public final Provider<ProcessParameterRegistry> processParameterRegistry;

  public final Provider<BnplFeatureState> bnplFeatureState;

  /**
   * Every parameter after the first is a raw Provider. Each must yield the type of the field it
   * fills, or get fails with ClassCastException when it assigns the result.
   */
  public GraphCoordinatorFactory(MetricFacadeFactory metricFacadeProvider, Provider spayDataStoreProvider, Provider clearSdkUtilProvider, Provider resultCallbackProvider, Provider cardsRepositoryProvider, Provider processParameterRegistryProvider, Provider bnplFeatureStateProvider) {
    metricFacade = metricFacadeProvider;
    spayDataStore = spayDataStoreProvider;
    clearSdkUtil = clearSdkUtilProvider;
    resultCallback = resultCallbackProvider;
    cardsRepository = cardsRepositoryProvider;
    processParameterRegistry = processParameterRegistryProvider;
    bnplFeatureState = bnplFeatureStateProvider;
  }

  @Override
  public Object get() {
    MetricFacade metricFacadeInstance = metricFacade.get();
    SpayDataStore spayDataStoreInstance = spayDataStore.get();
    ClearSdkUtil clearSdkUtilInstance = clearSdkUtil.get();
    ResultCallback resultCallbackInstance = resultCallback.get();
    CardsRepository cardsRepositoryInstance = cardsRepository.get();
    ProcessParameterRegistry processParameterRegistryInstance = processParameterRegistry.get();
    BnplFeatureState bnplFeatureStateInstance = bnplFeatureState.get();
    return new GraphCoordinator(metricFacadeInstance, spayDataStoreInstance, clearSdkUtilInstance, resultCallbackInstance, cardsRepositoryInstance, processParameterRegistryInstance, bnplFeatureStateInstance);
  }
}
