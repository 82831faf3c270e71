/*
 * Dagger factory whose get builds a fresh SPayStorage on each call, so no instance is shared
 * unless the binding is scoped.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardsRepositoryFactory implements Factory {
  public final AppModule module;

  public CardsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(new SPayStorage());
  }
}
