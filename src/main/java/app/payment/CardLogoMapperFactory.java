/*
 * Each get returns a new LogWriter created with no arguments.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the pay step's log writer (LogWriter); the writer takes none of the
 * providers the graph hands this factory.
 */
public final class CardLogoMapperFactory implements Factory {
    public final Provider<WrappedPaymentApi> sPayRepositoryProvider;

    /**
     * The repository provider is only stored; nothing is resolved when the factory is built.
     */
    public CardLogoMapperFactory(Provider sPayRepositoryProvider) {
        this.sPayRepositoryProvider = sPayRepositoryProvider;
    }

    @Override
    public final Object get() {
        return new LogWriter();
    }
}
