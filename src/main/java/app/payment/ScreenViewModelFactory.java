/*
 * Dagger factory that pulls one value from each of its seven providers on every get and passes
 * them to a new ScreenViewModel.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenViewModelFactory implements Factory {
    public final Provider<MetricFacade> cardSource;
    public final Provider<SpayDataStore> deviceSource;
    public final Provider<CardsRepository> userSource;
    public final Provider<ResultCallback> sessionSource;
    public final Provider<BnplFeatureState> repository;
    public final Provider<ProcessParameterRegistry> configSource;
    public final Provider<NetworkDataStoreBundle> sdkConfigSource;

    /**
     * Arguments map by position, not by parameter name: the third fills userSource with a
     * CardsRepository provider, the fourth fills sessionSource with a ResultCallback provider, the
     * fifth fills configSource and the sixth fills repository.
     */
    public ScreenViewModelFactory(final MetricFacadeProvider metricFacadeFactory, final Provider deviceStore, final Provider sdkCallback, final Provider cardRepository, final Provider sdkConfig, final Provider ssoAccountsSyncMediatorProvider, final Provider applicationInfoProvider) {
        this.cardSource = metricFacadeFactory;
        this.deviceSource = deviceStore;
        this.userSource = sdkCallback;
        this.sessionSource = cardRepository;
        this.configSource = sdkConfig;
        this.repository = ssoAccountsSyncMediatorProvider;
        this.sdkConfigSource = applicationInfoProvider;
    }

    @Override
    public final Object get() {
        // ScreenViewModel receives, in order: metric facade, data store, cards repository, result
        // callback, process parameter registry, feature state and network data store bundle.
        return new ScreenViewModel(this.cardSource.get(), this.deviceSource.get(), this.userSource.get(), this.sessionSource.get(), this.configSource.get(), this.repository.get(), this.sdkConfigSource.get());
    }
}
