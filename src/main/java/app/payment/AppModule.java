package app.payment;

import dagger.Module;

/**
 * Empty Dagger module; it contributes no bindings.
 */
@Module
public final class AppModule {
}
