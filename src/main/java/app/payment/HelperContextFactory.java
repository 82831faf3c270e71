/*
 * Dagger factory that builds a HelperContext from the feature switches, the session's data and the
 * helper config.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for what the helper scenario reads (HelperContext): feature switches, the
 * session's data and the helper config.
 */
public final class HelperContextFactory implements Factory {
    public final AppModule module;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;
    public final Provider<SpayDataStore> sPayDataContractProvider;
    public final Provider<CardsRepository> sPayStorageProvider;
    public final Provider<SdkConfigStore> sdkConfigStoreProvider;

    public HelperContextFactory(AppModule module, Provider featuresHandlerProvider, Provider sPayDataContractProvider, Provider sPayStorageProvider, Provider sdkConfigStoreProvider) {
        this.module = module;
        this.featuresHandlerProvider = featuresHandlerProvider;
        this.sPayDataContractProvider = sPayDataContractProvider;
        this.sPayStorageProvider = sPayStorageProvider;
        this.sdkConfigStoreProvider = sdkConfigStoreProvider;
    }

    @Override
    public final Object get() {
        // Builds a new HelperContext on each call, each with its own EnabledHelpers, so two calls
        // share no list of enabled helpers.
        return new HelperContext(featuresHandlerProvider.get(), sPayDataContractProvider.get(), sdkConfigStoreProvider.get());
    }
}
