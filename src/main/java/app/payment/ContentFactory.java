/*
 * Each get builds a new PayPartsRepositoryHolder from the gateway repository and the session data
 * store, resolving both providers only then.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the holder of the pay-in-parts plan requests (PayPartsRepositoryHolder).
 */
public final class ContentFactory implements Factory {
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;

    public ContentFactory(Provider sPayRepositoryProvider, Provider sPayDataContractProvider) {
        this.sPayRepositoryProvider = sPayRepositoryProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
    }

    @Override
    public final Object get() {
        // Argument order follows the holder's constructor: repository first, then data store.
        return new PayPartsRepositoryHolder(sPayRepositoryProvider.get(), sPayDataContractProvider.get());
    }
}
