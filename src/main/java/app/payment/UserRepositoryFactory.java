/*
 * Keeps seven dependencies in public fields and does nothing else. Six are providers, while
 * sdkCallbackFactory is kept as the factory itself; metricFacadeProvider holds a
 * MetricFacadeFactory typed as a Provider of MetricFacade.
 */
package app.payment;

import javax.inject.Provider;

/**
 * Built by the BNPL subcomponent and handed to SPayRepositoryFactory; nothing reads a product from
 * it.
 */
public final class UserRepositoryFactory {
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<SdkInitiatorRegistry> sdkInitiatorRegistryProvider;
    public final Provider<BnplFeatureState> authHandlerProvider;
    public final SdkCallbackFactory sdkCallbackFactory;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<SdkConfigStore> sdkConfigStoreProvider;

    /**
     * Raw providers are stored into typed fields with no check, so a provider of the wrong type
     * would fail only at a get through its field.
     */
    public UserRepositoryFactory(Provider sPayDataContractProvider, MetricFacadeFactory metricFacadeProvider, Provider sdkInitiatorRegistryProvider, Provider authHandlerProvider, SdkCallbackFactory sdkCallbackFactory, Provider sPaySdkReducerProvider, Provider sdkConfigStoreProvider) {
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.metricFacadeProvider = metricFacadeProvider;
        this.sdkInitiatorRegistryProvider = sdkInitiatorRegistryProvider;
        this.authHandlerProvider = authHandlerProvider;
        this.sdkCallbackFactory = sdkCallbackFactory;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    }
}
