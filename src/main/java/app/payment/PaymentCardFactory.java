/*
 * Dagger factory that resolves its four providers on each get call and builds a new
 * CardInfoViewModel from them.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentCardFactory implements Factory {
    public final Provider<MetricFacade> cardSource;
    public final Provider<SpayDataStore> deviceSource;
    public final Provider<ResultCallback> userSource;
    public final Provider<CardsRepository> sessionSource;

    /**
     * Each raw Provider argument must yield the type of the field it fills, since the results are
     * only cast when get assigns them.
     */
    public PaymentCardFactory(final MetricFacadeProvider metricFacadeFactory, final Provider deviceStore, final Provider sdkCallback, final Provider cardRepository) {
        this.cardSource = metricFacadeFactory;
        this.deviceSource = deviceStore;
        this.userSource = sdkCallback;
        this.sessionSource = cardRepository;
    }

    @Override
    public final Object get() {
        MetricFacade metricFacade = this.cardSource.get();
        SpayDataStore dataStore = this.deviceSource.get();
        ResultCallback resultCallback = this.userSource.get();
        CardsRepository cardsRepository = this.sessionSource.get();
        // The view model's argument order differs from the field order: the data store comes first
        // and the metric facade last.
        return new CardInfoViewModel(dataStore, resultCallback, cardsRepository, metricFacade);
    }
}
