/*
 * Empty Dagger module with no bindings; installing it contributes nothing to a component.
 */
package app.payment;

@dagger.Module
public final class BnplModule {
}
