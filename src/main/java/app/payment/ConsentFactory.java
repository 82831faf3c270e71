/*
 * Each get creates a new LogFileManager for the context its provider supplies. That context is
 * resolved when get runs, not when the factory is built.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the SDK's log file (LogFileManager) in the host's files.
 */
public final class ConsentFactory implements Factory {
    public final ViewModule module;
    public final Provider<Context> contextProvider;

    public ConsentFactory(ViewModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new LogFileManager(contextProvider.get());
    }
}
