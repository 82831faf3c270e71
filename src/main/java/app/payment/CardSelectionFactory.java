/*
 * Each get builds a new CardsActionHandler wired to the gateway repository, the result callback
 * and the fraud-monitor result handler. All three are taken from their providers at that moment.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds the payment-token step's handler (CardsActionHandler).
 */
public final class CardSelectionFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<FraudMonResultHandler> fraudMonResultHandlerProvider;

    public CardSelectionFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider, Provider fraudMonResultHandlerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.fraudMonResultHandlerProvider = fraudMonResultHandlerProvider;
    }

    @Override
    public final Object get() {
        // If the graph does not scope the fraud handler's provider, each CardsActionHandler gets
        // its own FraudMonResultHandler instead of a shared one.
        return new CardsActionHandler(sPayRepositoryProvider.get(), sPaySdkReducerProvider.get(), fraudMonResultHandlerProvider.get());
    }
}
