/*
 * Dagger factory that makes a new PaymentProcessor on each get from the wrapped payment API and
 * the result callback, resolved from their providers in that order.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory {
  public final Provider<WrappedPaymentApi> wrappedPaymentApiProvider;

  public final Provider<ResultCallback> resultCallbackProvider;

  public ProcessorFactory(Provider<WrappedPaymentApi> wrappedPaymentApiProvider,
      Provider<ResultCallback> resultCallbackProvider) {
    this.wrappedPaymentApiProvider = wrappedPaymentApiProvider;
    this.resultCallbackProvider = resultCallbackProvider;
  }

  @Override
  public final Object get() {
    return new PaymentProcessor(wrappedPaymentApiProvider.get(), resultCallbackProvider.get());
  }
}
