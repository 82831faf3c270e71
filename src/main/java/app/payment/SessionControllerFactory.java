/*
 * Supplies OrderScreenViewModel to the Dagger graph. The constructor stores four providers, and
 * get reads each one once to build a new view model.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds OrderScreenViewModel.
 */
public final class SessionControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<CardsRepository> sPayStorageProvider;

    /**
     * The analytics provider comes in as a MetricFacadeFactory and is stored as a Provider of
     * MetricFacade.
     */
    public SessionControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider, Provider sPayStorageProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sPayStorageProvider = sPayStorageProvider;
    }

    @Override
    public final Object get() {
        // Analytics goes last here, matching OrderScreenViewModel's parameter order rather than
        // the fields' order.
        return new OrderScreenViewModel(sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sPayStorageProvider.get(), metricFacadeProvider.get());
    }
}
