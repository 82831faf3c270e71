/*
 * Dagger factory that creates a new HomeViewModel on every get from the current values of its two
 * providers.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
    public final Provider<BnplFeatureState> repository;
    public final Provider<MetricFacade> cardSource;

    /**
     * The first argument fills repository and must supply a BnplFeatureState; the second supplies
     * the MetricFacade.
     */
    public RepositoryFactory(final Provider cardDupSharedObserverProvider, final MetricFacadeProvider metricFacadeFactory) {
        this.repository = cardDupSharedObserverProvider;
        this.cardSource = metricFacadeFactory;
    }

    @Override
    public final Object get() {
        return new HomeViewModel(this.repository.get(), this.cardSource.get());
    }
}
