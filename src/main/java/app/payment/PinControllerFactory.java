/*
 * Supplies FeatureViewModel to the Dagger graph. The constructor stores four providers, and each
 * get reads each one once and builds a new view model from them.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds FeatureViewModel.
 */
public final class PinControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<CardsRepository> sPayStorageProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    /**
     * The analytics provider arrives as a MetricFacadeFactory and is stored as a Provider of
     * MetricFacade.
     */
    public PinControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider sPayStorageProvider, Provider sPaySdkReducerProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPayStorageProvider = sPayStorageProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // The reducer goes before the card store here, as FeatureViewModel's parameters ask,
        // unlike the fields' order.
        return new FeatureViewModel(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sPayStorageProvider.get());
    }
}
