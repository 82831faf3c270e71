/*
 * Every get() yields a distinct UserInteractor, so sharing one instance depends on how the graph
 * scopes this factory.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

import sberid.sdk.auth.login.SberIDLoginManager;

/**
 * Dagger factory for the pay step's user interactor (UserInteractor); the interactor takes none of the
 * providers the graph hands this factory.
 */
public final class PaymentCardPairFactory implements Factory {
    public final AppModule module;
    public final Provider<SberIDLoginManager> accountSourceProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;

    /**
     * Stores the Sber ID login manager provider, the session data store provider and the module
     * exactly as given; none of them is resolved here or in get().
     */
    public PaymentCardPairFactory(AppModule module, Provider accountSourceProvider, Provider sPayDataContractProvider) {
        this.module = module;
        this.accountSourceProvider = accountSourceProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
    }

    @Override
    public final Object get() {
        return new UserInteractor();
    }
}
