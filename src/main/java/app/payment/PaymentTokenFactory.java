/*
 * Supplies the pay step's SPayHandlerBundle to the Dagger graph. The graph hands in the app module
 * and four providers, and each get asks every provider once and passes the four results straight
 * into the bundle's constructor.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that bundles the repository, reducer, auth state and cookie handler for the pay
 * step (SPayHandlerBundle).
 */
public final class PaymentTokenFactory implements Factory {
    public final AppModule module;
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<BnplFeatureState> authHandlerProvider;
    public final Provider<ReporterApi> cookieHandlerProvider;

    public PaymentTokenFactory(AppModule module, Provider sPayRepositoryProvider, Provider sPaySdkReducerProvider, Provider authHandlerProvider, Provider cookieHandlerProvider) {
        this.module = module;
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.authHandlerProvider = authHandlerProvider;
        this.cookieHandlerProvider = cookieHandlerProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new bundle. The arguments follow the bundle's own order (repository,
        // reducer, auth state, reporter), so any reorder here must follow its constructor.
        return new SPayHandlerBundle(sPayRepositoryProvider.get(), sPaySdkReducerProvider.get(), authHandlerProvider.get(), cookieHandlerProvider.get());
    }
}
