/*
 * Supplies UiBundle to the Dagger graph from the gateway repository and the result channel.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the scenario's UI bundle (UiBundle).
 */
public final class ScenarioStepFactory implements Factory {
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    public ScenarioStepFactory(Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider) {
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // Each get reads both providers once and builds a new bundle, repository first, as
        // UiBundle's parameters ask.
        return new UiBundle(sPayRepositoryProvider.get(), sPaySdkReducerProvider.get());
    }
}
