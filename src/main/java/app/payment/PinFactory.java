/*
 * Keeps the view module and a context provider in public fields and has no get, so it builds
 * nothing.
 */
package app.payment;

import android.content.Context;

import javax.inject.Provider;

/**
 * Built by the BNPL subcomponent from the view module and the host's context and handed to
 * SPayRepositoryFactory; nothing reads a product from it.
 */
public final class PinFactory {
    public final ViewModule module;
    public final Provider<Context> contextProvider;

    public PinFactory(ViewModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
