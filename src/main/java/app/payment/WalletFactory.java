/*
 * Dagger factory that builds a new Wallet on every get; the not-null check cannot trigger on a
 * freshly built object.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WalletFactory implements Factory {
  public final ViewModule module;

  public WalletFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(new Wallet());
  }
}
