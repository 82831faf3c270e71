/*
 * Dagger factory that builds a new CardListViewModel on every get call from eight typed providers.
 * The constructor only stores them. get resolves each one once, in field order, and passes the
 * results to the CardListViewModel constructor in that order. Nothing is cached, so each call
 * yields a distinct view model, while reuse of its dependencies depends on each provider.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerFactory implements Factory {

  /**
   * Field names do not match their declared types; for example, sPaySdkReducer holds a
   * ResultCallback provider. Go by the types when changing the wiring.
   */
  public final Provider<OutcomeStateFlowUseCase> listOfCardsWithOrderIdUseCase;

  public final Provider<CardsByPurchaseUseCase> listOfCardsWithPurchaseUseCase;

  public final Provider<ResultCallback> sPaySdkReducer;

  public final Provider<SpayDataStore> sPayDataContract;

  public final Provider<PaymentAuthInteractor> sdkAuthDataService;

  public final Provider<ProcessParameterRegistry> featuresHandler;

  public final Provider<CardListBuilder> selectCardPreparationHelper;

  public final Provider<CardsRepository> sPayStorage;

  /**
   * Unlike the other factories here, all parameters are typed Providers, so a wrong dependency
   * type is caught at compile time rather than inside get.
   */
  public HandlerFactory(Provider<OutcomeStateFlowUseCase> listOfCardsWithOrderIdUseCaseProvider, Provider<CardsByPurchaseUseCase> listOfCardsWithPurchaseUseCaseProvider, Provider<ResultCallback> sPaySdkReducerProvider, Provider<SpayDataStore> sPayDataContractProvider, Provider<PaymentAuthInteractor> sdkAuthDataServiceProvider, Provider<ProcessParameterRegistry> featuresHandlerProvider, Provider<CardListBuilder> selectCardPreparationHelperProvider, Provider<CardsRepository> sPayStorageProvider) {
    listOfCardsWithOrderIdUseCase = listOfCardsWithOrderIdUseCaseProvider;
    listOfCardsWithPurchaseUseCase = listOfCardsWithPurchaseUseCaseProvider;
    sPaySdkReducer = sPaySdkReducerProvider;
    sPayDataContract = sPayDataContractProvider;
    sdkAuthDataService = sdkAuthDataServiceProvider;
    featuresHandler = featuresHandlerProvider;
    selectCardPreparationHelper = selectCardPreparationHelperProvider;
    sPayStorage = sPayStorageProvider;
  }

  @Override
  public Object get() {
    OutcomeStateFlowUseCase listOfCardsWithOrderIdUseCaseInstance = listOfCardsWithOrderIdUseCase.get();
    CardsByPurchaseUseCase listOfCardsWithPurchaseUseCaseInstance = listOfCardsWithPurchaseUseCase.get();
    ResultCallback sPaySdkReducerInstance = sPaySdkReducer.get();
    SpayDataStore sPayDataContractInstance = sPayDataContract.get();
    PaymentAuthInteractor sdkAuthDataServiceInstance = sdkAuthDataService.get();
    ProcessParameterRegistry featuresHandlerInstance = featuresHandler.get();
    CardListBuilder selectCardPreparationHelperInstance = selectCardPreparationHelper.get();
    CardsRepository sPayStorageInstance = sPayStorage.get();
    // The argument order must match the CardListViewModel constructor: the two card use cases come
    // first and the CardsRepository comes last.
    return new CardListViewModel(listOfCardsWithOrderIdUseCaseInstance, listOfCardsWithPurchaseUseCaseInstance, sPaySdkReducerInstance, sPayDataContractInstance, sdkAuthDataServiceInstance, featuresHandlerInstance, selectCardPreparationHelperInstance, sPayStorageInstance);
  }
}
