/*
 * Returns a new PaymentAuthInteractor on each get() and gives it only the gateway repository. The
 * other six constructor arguments are kept as fields and are not resolved when the interactor is
 * built.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's auth interactor (PaymentAuthInteractor over the gateway
 * repository); the other providers the graph hands it are not needed for it.
 */
public final class OrderInteractorFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ConfigRepository> commonRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;
    public final Provider<SdkConfigStore> sdkConfigStoreProvider;

    /**
     * The common-repository argument has to be a CommonRepositoryFactory, which is stored in the
     * Provider<ConfigRepository> field. The rest are raw Providers, assigned to typed fields
     * without a check.
     */
    public OrderInteractorFactory(AppModule module, Provider sPayRepositoryProvider, CommonRepositoryFactory commonRepositoryProvider, Provider sPaySdkReducerProvider, Provider sPayDataContractProvider, Provider featuresHandlerProvider, Provider sdkConfigStoreProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.commonRepositoryProvider = commonRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
        this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    }

    @Override
    public final Object get() {
        // The repository provider is queried on every call, so the graph's scoping decides whether
        // interactors share one repository.
        return new PaymentAuthInteractor(sPayRepositoryProvider.get());
    }
}
