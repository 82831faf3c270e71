/*
 * Dagger factory that returns a new ProcessParameterRegistry on each get call, passed through
 * checkNotNullFromProvides, which throws NullPointerException on null.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModuleFactory implements Factory {

  public final ContextModule module;

  public PaymentModuleFactory(ContextModule contextModule) {
    module = contextModule;
  }

  @Override
  public Object get() {
    return Preconditions.checkNotNullFromProvides(new ProcessParameterRegistry());
  }
}
