/*
 * Declares an empty Dagger module that contributes no bindings.
 */
package app.payment;

import dagger.Module;

@Module
public final class ViewModule2 {
}
