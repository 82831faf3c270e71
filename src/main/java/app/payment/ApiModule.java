/*
 * Declares an empty Dagger module that contributes no bindings of its own.
 */
package app.payment;

import dagger.Module;

@Module
public abstract class ApiModule {
}
