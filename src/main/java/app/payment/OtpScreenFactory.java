/*
 * Dagger factory for OtpScreenViewModel: each get() pulls one value from each of its five
 * providers and hands them to a new view model, so every call yields a separate instance.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtpScreenFactory implements Factory {
    public final Provider<MetricFacade> repository;
    public final Provider<CardsRepository> storage;
    public final Provider<ResultCallback> cache;
    public final Provider<SpayDataStore> network;
    public final Provider<ClearSdkUtil> session;

    public OtpScreenFactory(
            MetricFacadeProvider repository,
            Provider network,
            Provider session,
            Provider cache,
            Provider storage
) {
        this.repository = repository;
        this.network = network;
        this.session = session;
        this.cache = cache;
        this.storage = storage;
    }

    @Override
    public final Object get() {
        // The arguments follow the constructor order of metric facade, data store, ClearSdkUtil,
        // result callback and cards repository; match each one by its field's declared type when
        // reordering.
        return new OtpScreenViewModel(this.repository.get(), this.network.get(), this.session.get(), this.cache.get(), this.storage.get());
    }
}
