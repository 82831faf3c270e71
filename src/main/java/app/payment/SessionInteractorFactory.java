/*
 * Supplies OrderInteractor to the Dagger graph; the constructor keeps the app module and two
 * providers in public fields.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's order interactor (OrderInteractor); the interactor takes none of the
 * providers the graph hands this factory.
 */
public final class SessionInteractorFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    public SessionInteractorFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // The no-argument constructor means get invokes no provider; each call returns a new
        // interactor.
        return new OrderInteractor();
    }
}
