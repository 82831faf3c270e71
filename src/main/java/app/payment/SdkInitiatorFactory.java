/*
 * Supplies an SdkInitiatorRegistry to the Dagger graph as an anonymous class with one boolean
 * flag.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the registry of the SDK's initiator: whether it is shown, as the last show,
 * hide, reset or dismiss left it. The graph scopes it, so every consumer shares one.
 */
public final class SdkInitiatorFactory implements Factory {
    public final BaseModule module;
    public final Provider<ResultCallback> sPaySdkReducerProvider;

    public SdkInitiatorFactory(BaseModule module, Provider sPaySdkReducerProvider) {
        this.module = module;
        this.sPaySdkReducerProvider = sPaySdkReducerProvider;
    }

    @Override
    public final Object get() {
        // Each get makes a new registry with its own flag, which starts false, so the registry is
        // inactive until show is called.
        return new SdkInitiatorRegistry() {
            private boolean active;

            @Override
            public void show() {
                active = true;
            }

            @Override
            public void hide() {
                // Hide, reset and dismiss all just clear the flag, so they act alike here, and
                // calling any of them twice changes nothing.
                active = false;
            }

            @Override
            public void reset() {
                active = false;
            }

            @Override
            public void dismiss() {
                active = false;
            }

            @Override
            public boolean isActive() {
                return active;
            }
        };
    }
}
