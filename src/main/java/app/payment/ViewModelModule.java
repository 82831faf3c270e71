package app.payment;

import dagger.Module;

/**
 * Dagger module included by the component's modules; it declares no bindings of its own.
 */
@Module
public final class ViewModelModule {
}
