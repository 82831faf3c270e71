/*
 * Supplies CardsByPurchaseUseCase to the Dagger graph. The constructor keeps the app module and
 * four providers, and get uses the gateway repository and context providers.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the use case that loads the cards of a purchase (CardsByPurchaseUseCase); it
 * checks the network through the host's context.
 */
public final class SdkInitFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    /**
     * The host's Context, read again on every get.
     */
    public final Provider<Context> contextProvider;

    public SdkInitFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider, Provider contextProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Each get builds a new use case with its own NetworkStateHolder over the current context,
        // so use cases do not share holders.
        return new CardsByPurchaseUseCase(sPayRepositoryProvider.get(), new NetworkStateHolder(contextProvider.get()));
    }
}
