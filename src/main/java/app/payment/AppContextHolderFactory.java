/*
 * Dagger factory that builds a new AppContextHolder on each get call, wrapping whatever Context
 * the stored provider returns at that moment.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppContextHolderFactory implements Factory {
    public final Provider<Context> contextProvider;

    public AppContextHolderFactory(final Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new AppContextHolder(context);
    }
}
