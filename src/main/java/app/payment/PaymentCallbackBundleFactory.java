/*
 * Dagger factory that joins the wrapped payment API and the result callback into a new
 * PaymentCallbackBundle on each get call.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentCallbackBundleFactory implements Factory {
  public final Provider<WrappedPaymentApi> paymentApiProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public PaymentCallbackBundleFactory(Provider<WrappedPaymentApi> paymentApiProvider,
      Provider<ResultCallback> resultCallbackProvider) {
    this.paymentApiProvider = paymentApiProvider;
    this.resultCallbackProvider = resultCallbackProvider;
  }

  @Override
  public Object get() {
    // Nothing is cached here, so repeated calls give distinct bundles.
    return new PaymentCallbackBundle(paymentApiProvider.get(), resultCallbackProvider.get());
  }
}
