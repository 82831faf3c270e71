/*
 * Dagger factory that creates a new PaymentViewModel on every get call. It pulls the analytics
 * facade, session data store, card store, result callback and process parameter registry from
 * their providers only at that moment, so building the factory resolves nothing.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds PaymentViewModel.
 */
public final class BalanceControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<CardsRepository> sPayStorageProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;

    /**
     * The first parameter is typed MetricFacadeFactory but is stored as a Provider<MetricFacade>,
     * so that factory must itself be such a provider.
     */
    public BalanceControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider sPayStorageProvider, Provider sPaySdkReducerProvider, Provider featuresHandlerProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPayStorageProvider = sPayStorageProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the PaymentViewModel constructor: analytics, data store, card
        // store, reducer, registry.
        return new PaymentViewModel(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPayStorageProvider.get(), sPaySdkReducerProvider.get(), featuresHandlerProvider.get());
    }
}
