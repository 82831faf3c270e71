/*
 * Each get() returns a new PaymentInteractor built with no arguments. The module and the gateway
 * repository, result channel and feature-switch providers are kept as fields only.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's payment interactor (PaymentInteractor); the interactor takes none of the
 * providers the graph hands this factory.
 */
public final class PaymentInteractorFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;

    /**
     * The three providers arrive raw and are assigned to typed fields without a check.
     */
    public PaymentInteractorFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider, Provider featuresHandlerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
    }

    @Override
    public final Object get() {
        // No provider is resolved, so building the interactor never triggers any of the graph's
        // other bindings.
        return new PaymentInteractor();
    }
}
