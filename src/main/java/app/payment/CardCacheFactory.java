/*
 * Each get returns a new FraudMonResultHandler built on the value the card store provider gives at
 * that moment. Nothing is cached here, so any sharing depends on how the graph wraps this factory.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the handler of the fraud monitor's verdict (FraudMonResultHandler), which
 * puts the verdict into the graph's card store for the fraud screens.
 */
public final class CardCacheFactory implements Factory {
    public final AppModule module;
    public final Provider<CardsRepository> sPayStorageProvider;

    public CardCacheFactory(AppModule module, Provider sPayStorageProvider) {
        this.module = module;
        this.sPayStorageProvider = sPayStorageProvider;
    }

    @Override
    public final Object get() {
        return new FraudMonResultHandler(sPayStorageProvider.get());
    }
}
