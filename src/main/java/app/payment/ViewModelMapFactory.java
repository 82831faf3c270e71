/*
 * Dagger factory that wraps the map from ViewModel class to provider in a ViewModelFactory2; each
 * get() reads the map provider again and builds a new factory around it.
 */
package app.payment;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelMapFactory<T> implements Factory {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers;

    public ViewModelMapFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
        this.providers = providers;
    }

    @Override
    public final Object get() {
        return new ViewModelFactory2<>(this.providers.get());
    }
}
