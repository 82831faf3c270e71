/*
 * Builds a new SPayRepositoryImpl on each get from the raw API service, the session data store,
 * the process parameter registry, the analytics facade and the network error handler, plus a new
 * SPayErrorMapper. All providers are resolved only inside get, so the factory can exist before
 * those objects are built.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds the gateway repository (SPayRepositoryImpl over the raw API service)
 * that the interactors and use cases of this graph call, whatever the class name says.
 */
public final class CardLogoFactory implements Factory {
    public final AppModule module;
    public final Provider<PaymentApiService> paymentApiServiceProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<NetworkErrorHandlerImpl> networkErrorHandlerProvider;

    /**
     * metricFacadeProvider arrives typed as MetricFacadeFactory but is kept as
     * Provider<MetricFacade>, so that factory must implement the provider interface.
     */
    public CardLogoFactory(AppModule module, Provider paymentApiServiceProvider, Provider sPayDataContractProvider, Provider featuresHandlerProvider, MetricFacadeFactory metricFacadeProvider, Provider networkErrorHandlerProvider) {
        this.module = module;
        this.paymentApiServiceProvider = paymentApiServiceProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
        this.metricFacadeProvider = metricFacadeProvider;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    }

    @Override
    public final Object get() {
        // The network error handler maps thrown exceptions and also serves as the base repository's handler.
        NetworkErrorHandlerImpl networkErrorHandler = networkErrorHandlerProvider.get();
        // The same handler instance fills two constructor slots, so any state it holds is shared
        // between them. A new SPayErrorMapper is created for every repository.
        return new SPayRepositoryImpl(paymentApiServiceProvider.get(), sPayDataContractProvider.get(), featuresHandlerProvider.get(),
                metricFacadeProvider.get(), networkErrorHandler, networkErrorHandler, new SPayErrorMapper());
    }
}
