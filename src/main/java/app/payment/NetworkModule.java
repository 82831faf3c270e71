package app.payment;

/**
 * Empty Dagger module with no declared bindings.
 */
@dagger.Module
public final class NetworkModule {
    public NetworkModule() {
    }
}
