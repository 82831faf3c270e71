/*
 * Supplies a fresh OutcomeStateFlowUseCase on each get(), built from the gateway repository,
 * session data store and result channel providers; the AppModule is only kept as a field.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the use case that loads the cards of an order id (OutcomeStateFlowUseCase).
 */
public final class OrderFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    public OrderFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved per call, so a scoped provider hands every use case the same
        // instance and an unscoped one a new instance each time.
        return new OutcomeStateFlowUseCase(sPayRepositoryProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get());
    }
}
