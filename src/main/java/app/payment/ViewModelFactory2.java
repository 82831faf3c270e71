/*
 * Looks up the provider stored under exactly the requested class, with no search by superclass,
 * and returns what that provider gives.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates view models from the component's map of ViewModel class to provider.
 */
public final class ViewModelFactory2<T> implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> providers;

    public ViewModelFactory2(Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
        this.providers = providers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends ViewModel> V create(Class<V> modelClass) {
        Provider<ViewModel> provider = providers.get(modelClass);
        if (provider == null) {
            throw new IllegalArgumentException("No view model provider for " + modelClass);
        }
        // The cast is unchecked, so each map key must map to a provider of that very class.
        return (V) provider.get();
    }
}
