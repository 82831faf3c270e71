/*
 * Builds a NotificationViewModel on each get(), resolving four providers at that moment and
 * passing their values in constructor order: analytics facade, session data store, result channel,
 * SDK config store.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds NotificationViewModel.
 */
public final class NotificationControllerFactory implements Factory {
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<SdkConfigStore> sdkConfigStoreProvider;

    /**
     * The analytics argument must be the concrete MetricFacadeFactory, which is stored as the
     * Provider<MetricFacade> field. The other three arrive as raw Providers and are assigned to
     * typed fields without a check.
     */
    public NotificationControllerFactory(MetricFacadeFactory metricFacadeProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider, Provider sdkConfigStoreProvider) {
        this.metricFacadeProvider = metricFacadeProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    }

    @Override
    public final Object get() {
        return new NotificationViewModel(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sdkConfigStoreProvider.get());
    }
}
