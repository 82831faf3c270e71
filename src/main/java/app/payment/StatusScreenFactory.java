/*
 * Dagger factory that builds an SPayViewModel: each get() pulls a value from every one of its five
 * providers and passes them on, so each call yields a new view model.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusScreenFactory implements Factory {
    public final Provider<MetricFacade> repository;
    public final Provider<CardsRepository> storage;
    public final Provider<ResultCallback> cache;
    public final Provider<SpayDataStore> network;
    public final Provider<SdkConfigStore> resources;

    public StatusScreenFactory(
            MetricFacadeProvider repository,
            Provider network,
            Provider cache,
            Provider resources,
            Provider storage
) {
        this.repository = repository;
        this.network = network;
        this.cache = cache;
        this.resources = resources;
        this.storage = storage;
    }

    @Override
    public final Object get() {
        // The arguments follow the constructor order of metric facade, data store, result
        // callback, SdkConfigStore and cards repository; match each one by its field's declared
        // type when reordering.
        return new SPayViewModel(this.repository.get(), this.network.get(), this.cache.get(), this.resources.get(), this.storage.get());
    }
}
