/*
 * Each get builds a new PaymentDataStore from the gateway repository and the result callback. Both
 * providers are resolved at that moment, not when the factory is made.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the scenario's payment data (PaymentDataStore).
 */
public final class CardRepositoryFactory implements Factory {
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    public CardRepositoryFactory(Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider) {
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // Argument order follows the PaymentDataStore constructor: repository first, reducer
        // second.
        return new PaymentDataStore(sPayRepositoryProvider.get(), sPaySdkReducerProvider.get());
    }
}
