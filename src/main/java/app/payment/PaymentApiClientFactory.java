/*
 * Dagger factory that wraps the provided WrappedPaymentApi in a new PaymentApiClient on every get
 * call, resolving the provider each time.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentApiClientFactory implements Factory {

  public final Provider<WrappedPaymentApi> wrappedPaymentApi;

  public PaymentApiClientFactory(Provider<WrappedPaymentApi> wrappedPaymentApiProvider) {
    wrappedPaymentApi = wrappedPaymentApiProvider;
  }

  @Override
  public Object get() {
    WrappedPaymentApi wrappedPaymentApiInstance = wrappedPaymentApi.get();
    return new PaymentApiClient(wrappedPaymentApiInstance);
  }
}
