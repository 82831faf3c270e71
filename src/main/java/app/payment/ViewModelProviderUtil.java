/*
 * Wraps the view-model map in a DoubleCheck provider, so one ViewModelFactory2 is built lazily on
 * first use and reused after that.
 */
package app.payment;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import javax.inject.Provider;

public final class ViewModelProviderUtil {
    public static Provider viewModelProvider(MapProviderFactory factory) {
        return DoubleCheck.provider(new ViewModelMapFactory<>(factory));
    }
}
