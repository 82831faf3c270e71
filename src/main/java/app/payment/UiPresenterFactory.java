/*
 * Dagger factory that creates a new UiPresenter on each get from the wrapped payment API, cards
 * repository, result callback and data store, in that argument order.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UiPresenterFactory implements Factory {
    public final Provider<WrappedPaymentApi> wrappedPaymentApiProvider;
    public final Provider<CardsRepository> cardsRepositoryProvider;
    public final Provider<ResultCallback> resultCallbackProvider;
    public final Provider<SpayDataStore> sPayDataStoreProvider;

    public UiPresenterFactory(Provider<WrappedPaymentApi> wrappedPaymentApiProvider,
                              Provider<CardsRepository> cardsRepositoryProvider,
                              Provider<ResultCallback> resultCallbackProvider,
                              Provider<SpayDataStore> sPayDataStoreProvider) {
        this.wrappedPaymentApiProvider = wrappedPaymentApiProvider;
        this.cardsRepositoryProvider = cardsRepositoryProvider;
        this.resultCallbackProvider = resultCallbackProvider;
        this.sPayDataStoreProvider = sPayDataStoreProvider;
    }

    @Override
    public final Object get() {
        // The providers are resolved left to right on every call; whether this presenter shares
        // the repository or data store with other objects depends on how those bindings are
        // scoped.
        return new UiPresenter(
                wrappedPaymentApiProvider.get(),
                cardsRepositoryProvider.get(),
                resultCallbackProvider.get(),
                sPayDataStoreProvider.get()
        );
    }
}
