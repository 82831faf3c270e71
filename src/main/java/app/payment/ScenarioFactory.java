/*
 * Supplies MerchantInteractor to the Dagger graph; the constructor keeps the app module and six
 * providers in public fields.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's merchant interactor (MerchantInteractor); the interactor takes none of the
 * providers the graph hands this factory.
 */
public final class ScenarioFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<CardsRepository> sPayStorageProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;
    public final Provider<FraudMonResultHandler> fraudMonResultHandlerProvider;

    /**
     * The parameters are raw Providers; the field types give each one its product type, from the
     * gateway repository first to the fraud-monitor result handler last.
     */
    public ScenarioFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider, Provider sPayDataContractProvider, Provider sPayStorageProvider, Provider featuresHandlerProvider, Provider fraudMonResultHandlerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPayStorageProvider = sPayStorageProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
        this.fraudMonResultHandlerProvider = fraudMonResultHandlerProvider;
    }

    @Override
    public final Object get() {
        // The interactor is built with its no-argument constructor, so get triggers none of the
        // providers; each call returns a new interactor.
        return new MerchantInteractor();
    }
}
