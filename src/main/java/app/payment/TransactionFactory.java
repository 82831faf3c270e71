/*
 * Dagger factory that builds a new CardsBnplInteractor on each get, reading one value from each of
 * six providers at that moment.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionFactory implements Factory {
    public final Provider<OutcomeStateFlowUseCase> cardRepository;
    public final Provider<CardsByPurchaseUseCase> tokenStore;
    public final Provider<SpayDataStore> deviceInfo;
    public final Provider<PayPartsRepositoryHolder> settingsProvider;
    public final Provider<HelperContext> analyticsProvider;
    public final Provider<CardsRepository> userInfo;

    /**
     * Parameters are stored by position: the third argument becomes settingsProvider and the
     * fourth becomes deviceInfo, matching BnplSubcomponentImpl passing contentFactory and then the
     * data store provider.
     */
    public TransactionFactory(final Provider<OutcomeStateFlowUseCase> paymentContextStateRepositoryProvider, final Provider<CardsByPurchaseUseCase> fraudProtectionRepositoryProvider, final Provider<PayPartsRepositoryHolder> cardsBnplRepositoryHolderProvider, final Provider<SpayDataStore> spayDataStoreProvider, final Provider<CardsRepository> cardsRepositoryProvider, final Provider<HelperContext> metricRepositoryHolderProvider) {
        this.cardRepository = paymentContextStateRepositoryProvider;
        this.tokenStore = fraudProtectionRepositoryProvider;
        this.settingsProvider = cardsBnplRepositoryHolderProvider;
        this.deviceInfo = spayDataStoreProvider;
        this.userInfo = cardsRepositoryProvider;
        this.analyticsProvider = metricRepositoryHolderProvider;
    }

    @Override
    public final Object get() {
        // The interactor receives, in order: outcome flow use case, cards-by-purchase use case,
        // pay-parts holder, data store, cards repository and helper context.
        return new CardsBnplInteractor(this.cardRepository.get(), this.tokenStore.get(), this.settingsProvider.get(), this.deviceInfo.get(), this.userInfo.get(), this.analyticsProvider.get());
    }
}
