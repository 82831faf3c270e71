/*
 * Dagger factory for ReceiptScreenViewModel: get() draws one value from each of its eight
 * providers and passes them to a new view model, so every call builds a fresh instance.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptScreenFactory implements Factory {
    public final Provider<MetricFacade> repository;
    public final Provider<CardsRepository> storage;
    public final Provider<ResultCallback> cache;
    public final Provider<SpayDataStore> network;
    public final Provider<ClearSdkUtil> session;
    public final Provider<HelperContext> prefs;
    public final Provider<ProcessParameterRegistry> logger;
    public final Provider<SdkConfigStore> resources;

    public ReceiptScreenFactory(
            MetricFacadeProvider repository,
            Provider network,
            Provider session,
            Provider cache,
            Provider storage,
            Provider prefs,
            Provider resources,
            Provider logger){
    this.repository = repository;
    this.network = network;
    this.session = session;
    this.cache = cache;
    this.storage = storage;
    this.prefs = prefs;
    this.resources = resources;
    this.logger = logger;
}

    @Override
    public final Object get() {
        // The arguments follow the constructor order of metrics, data store, ClearSdkUtil, result
        // callback, cards repository, HelperContext, SdkConfigStore and ProcessParameterRegistry;
        // here SdkConfigStore comes before the registry, so match each argument by its declared
        // type.
        return new ReceiptScreenViewModel(this.repository.get(), this.network.get(), this.session.get(), this.cache.get(), this.storage.get(), this.prefs.get(), this.resources.get(), this.logger.get());
    }
}
