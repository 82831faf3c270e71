/*
 * Builds an OtpViewModel on each get(), resolving the analytics facade, session data store, result
 * channel and card store providers in that constructor order.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds OtpViewModel.
 */
public final class OtpControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<CardsRepository> sPayStorageProvider;

    /**
     * Only the analytics argument is typed concretely, as MetricFacadeFactory. The raw Providers
     * are stored unchecked, so a wrong element type shows up only when get() passes the value on.
     */
    public OtpControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider, Provider sPayStorageProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sPayStorageProvider = sPayStorageProvider;
    }

    @Override
    public final Object get() {
        return new OtpViewModel(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sPayStorageProvider.get());
    }
}
