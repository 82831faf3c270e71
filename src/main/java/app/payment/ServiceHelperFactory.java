/*
 * Supplies SessionService to the Dagger graph from the session data provider.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the session service (SessionService) that PaymentService uses.
 */
public final class ServiceHelperFactory implements Factory {
    public final Provider<SpayDataStore> sPayDataContractProvider;

    public ServiceHelperFactory(Provider sPayDataContractProvider) {
        this.sPayDataContractProvider = sPayDataContractProvider;
    }

    @Override
    public final Object get() {
        // Each get reads the data store once and returns a new service around it.
        return new SessionService(sPayDataContractProvider.get());
    }
}
