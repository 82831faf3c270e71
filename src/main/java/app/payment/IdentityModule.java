package app.payment;

import dagger.Module;

/**
 * Dagger module passed to the component's factories; it declares no bindings of its own.
 */
@Module
public final class IdentityModule {
}
