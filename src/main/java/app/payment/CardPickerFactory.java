/*
 * Dagger factory that assembles a CardPickerViewModel: each get() asks every stored provider for a
 * fresh value and passes them straight to a new view model, so nothing is cached here.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardPickerFactory implements Factory {
    public final Provider<CardsRepository> storage;
    public final Provider<MetricFacade> repository;
    public final Provider<ResultCallback> cache;
    public final Provider<SpayDataStore> network;

    public CardPickerFactory(MetricFacadeProvider repository, Provider network, Provider storage, Provider cache){
    this.repository = repository;
    this.network = network;
    this.storage = storage;
    this.cache = cache;
    };

    @Override
    public final Object get() {
        MetricFacade metricFacade = this.repository.get();
        SpayDataStore dataStore = this.network.get();
        CardsRepository cardsRepository = this.storage.get();
        ResultCallback resultCallback = this.cache.get();
        // The constructor takes the data store, result callback, cards repository and metric
        // facade in that order; match each argument by its field's declared type, not its name.
        return new CardPickerViewModel(dataStore, resultCallback, cardsRepository, metricFacade);
    }
}
