/*
 * Each get call reads all four providers again and builds a new FraudDenyViewModel from them, in
 * constructor order: metric facade, data store, result callback, card store.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds FraudDenyViewModel; the session cleaner is taken but the view model
 * does not need it.
 */
public final class UserControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ClearSdkUtil> clearSdkUtilProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<CardsRepository> sPayStorageProvider;

    /**
     * Raw providers go into typed fields with no check; a provider of the wrong type fails with
     * ClassCastException only when get reads it.
     */
    public UserControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider clearSdkUtilProvider, Provider sPaySdkReducerProvider, Provider sPayStorageProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.clearSdkUtilProvider = clearSdkUtilProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sPayStorageProvider = sPayStorageProvider;
    }

    @Override
    public final Object get() {
        return new FraudDenyViewModel(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sPayStorageProvider.get());
    }
}
