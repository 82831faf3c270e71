/*
 * Dagger factory for PaymentSheetViewModel: get() calls each of its six providers once and passes
 * the results to a new view model, so each call yields a separate instance.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentSheetFactory implements Factory {

    public final Provider<MetricFacade> repository;
    public final Provider<SpayDataStore> network;
    public final Provider<CardsRepository> storage;
    public final Provider<ResultCallback> cache;
    public final Provider<ProcessParameterRegistry> logger;
    public final Provider<NetworkDataStoreBundle> clock;

    public PaymentSheetFactory(
        MetricFacadeProvider repository,
        Provider network,
        Provider storage,
        Provider cache,
        Provider logger,
        Provider clock

){
    this.repository = repository;
    this.network = network;
    this.storage = storage;
    this.cache = cache;
    this.logger = logger;
    this.clock = clock;
}

    @Override
    public final Object get() {
        // The arguments follow the constructor order of metric facade, data store, cards
        // repository, result callback, ProcessParameterRegistry and NetworkDataStoreBundle; keep
        // this order if fields or parameters are rearranged.
        return new PaymentSheetViewModel(this.repository.get(), this.network.get(), this.storage.get(), this.cache.get(), this.logger.get(), this.clock.get());
    }
}
