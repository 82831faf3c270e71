/*
 * Dagger factory that creates a new SberIDLoginManager on each get; checkNotNullFromProvides
 * throws only on null, which a freshly built object never is.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import sberid.sdk.auth.login.SberIDLoginManager;

public final class SberIdLoginManagerFactory implements Factory {
  public final SberIdModule module;

  public SberIdLoginManagerFactory(SberIdModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(new SberIDLoginManager());
  }
}
