/*
 * Each get returns a new, unscoped OtpInteractor, so two consumers injected through this factory
 * hold separate instances.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's OTP interactor (OtpInteractor); the interactor takes none of the
 * providers the graph hands this factory.
 */
public final class DataStoreReaderFactory implements Factory {
    public final AppModule module;
    public final Provider<SpayDataStore> sPayDataContractProvider;

    /**
     * Only stores the module and provider; nothing is resolved here.
     */
    public DataStoreReaderFactory(AppModule module, Provider sPayDataContractProvider) {
        this.module = module;
        this.sPayDataContractProvider = sPayDataContractProvider;
    }

    @Override
    public final Object get() {
        return new OtpInteractor();
    }
}
