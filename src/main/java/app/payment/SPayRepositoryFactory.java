/*
 * Supplies the SPayRepository view model to the Dagger graph. The constructor stores fourteen
 * dependencies as fields, and get reads four of them to build a new view model on each call.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the SPayRepository entry of the view-model map. It is handed the session's
 * other factories too; the view model takes only the analytics, session data, result channel and
 * card store.
 */
public final class SPayRepositoryFactory implements Factory {
    public final Provider<CardsRepository> sPayStorageProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<ResultCallback> sPaySdkReducerProvider;
    public final Provider<MetricFacade> metricFacadeProvider;
    public final Provider<ClearSdkUtil> clearSdkUtilProvider;
    public final Provider<BnplFeatureState> authHandlerProvider;
    /**
     * Raw Providers, like the later fields with no type argument, return Object from get.
     */
    public final Provider checkoutSessionProvider;
    /**
     * This field and pinFactory arrive as concrete factory classes, not Providers; PinFactory
     * exposes only its module and context provider.
     */
    public final UserRepositoryFactory userRepositoryFactory;
    public final Provider repositoryProvider;
    public final Provider cardRepositoryProvider;
    public final Provider viewModelMapProvider;
    public final PinFactory pinFactory;
    public final Provider paymentCardPairProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;

    /**
     * The analytics provider comes in fourth, as a MetricFacadeFactory, and is stored as a
     * Provider of MetricFacade.
     */
    public SPayRepositoryFactory(Provider sPayStorageProvider, Provider sPayDataContractProvider, Provider sPaySdkReducerProvider, MetricFacadeFactory metricFacadeProvider, Provider clearSdkUtilProvider, Provider authHandlerProvider, Provider checkoutSessionProvider, UserRepositoryFactory userRepositoryFactory, Provider repositoryProvider, Provider cardRepositoryProvider, Provider viewModelMapProvider, PinFactory pinFactory, Provider paymentCardPairProvider, Provider featuresHandlerProvider) {
        this.sPayStorageProvider = sPayStorageProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
        this.metricFacadeProvider = metricFacadeProvider;
        this.clearSdkUtilProvider = clearSdkUtilProvider;
        this.authHandlerProvider = authHandlerProvider;
        this.checkoutSessionProvider = checkoutSessionProvider;
        this.userRepositoryFactory = userRepositoryFactory;
        this.repositoryProvider = repositoryProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.viewModelMapProvider = viewModelMapProvider;
        this.pinFactory = pinFactory;
        this.paymentCardPairProvider = paymentCardPairProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
    }

    @Override
    public final Object get() {
        // The arguments follow SPayRepository's order (analytics, session data, result channel,
        // card store), not the fields' order, which starts with the card store.
        return new SPayRepository(metricFacadeProvider.get(), sPayDataContractProvider.get(), sPaySdkReducerProvider.get(), sPayStorageProvider.get());
    }
}
