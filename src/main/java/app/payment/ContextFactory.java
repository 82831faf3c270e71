/*
 * Dagger factory that builds a new AppNameUtil from the provided Context on every get call and
 * caches nothing.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory {

    public final Provider<Context> contextProvider;


    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The provider is queried on every call, so the provider decides whether the same Context
        // comes back each time.
        Context context = contextProvider.get();
        return new AppNameUtil(context);
    }
}
