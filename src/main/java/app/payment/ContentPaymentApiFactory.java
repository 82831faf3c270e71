/*
 * Dagger factory that wraps whatever WrappedPaymentApi its provider returns in a new
 * PaymentAuthInteractor on every get() call.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentPaymentApiFactory implements Factory {

    public final Provider<WrappedPaymentApi> api;

    public ContentPaymentApiFactory(Provider<WrappedPaymentApi> api) {
    this.api = api;
    }

    @Override
    public final Object get() {
        return new PaymentAuthInteractor(this.api.get());
    }
}
