/*
 * Dagger factory for ProfileScreenViewModel: each get() takes one value from every one of its
 * seven providers and builds a new view model with them, so no instance is shared between calls.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileScreenFactory implements Factory {
    public final Provider<MetricFacade> repository;
    public final Provider<SpayDataStore> network;
    public final Provider<ResultCallback> cache;
    public final Provider<HelperContext> prefs;
    public final Provider<ProcessParameterRegistry> logger;
    public final Provider<CardsRepository> storage;
    public final Provider<SdkConfigStore> resources;

    public ProfileScreenFactory(
        MetricFacadeProvider repository,
        Provider network,
        Provider cache,
        Provider prefs,
        Provider logger,
        Provider storage,
        Provider resources
){
    this.repository = repository;
    this.network = network;
    this.cache = cache;
    this.prefs = prefs;
    this.logger = logger;
    this.storage = storage;
    this.resources = resources;
}

    @Override
    public final Object get() {
        // The arguments follow the constructor order of metric facade, data store, result
        // callback, HelperContext, ProcessParameterRegistry, cards repository and SdkConfigStore;
        // match each one by its field's declared type, not its name.
        return new ProfileScreenViewModel(this.repository.get(), this.network.get(), this.cache.get(), this.prefs.get(), this.logger.get(), this.storage.get(), this.resources.get());
    }
}
