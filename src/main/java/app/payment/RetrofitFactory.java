/*
 * Supplies the gateway's network module to the Dagger graph as a LazyNetworkModule wrapping a
 * lambda that builds the client.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the gateway's lazily built Retrofit API: the client is built from the
 * injected OkHttp builder on the API's first use.
 */
public final class RetrofitFactory implements Factory {
    public final NetworkModule module;
    public final Provider<SslConfig> sslConfigProvider;
    public final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;
    public final Provider<ProcessParameterRegistry> featuresHandlerProvider;

    public RetrofitFactory(NetworkModule module, Provider sslConfigProvider, Provider okHttpClientBuilderProvider, Provider featuresHandlerProvider) {
        this.module = module;
        this.sslConfigProvider = sslConfigProvider;
        this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
        this.featuresHandlerProvider = featuresHandlerProvider;
    }

    @Override
    public final Object get() {
        // The lambda reads the builder provider and calls the module's okHttpClient only when
        // LazyNetworkModule invokes it, not during get; every get returns a new wrapper with its
        // own lambda.
        return new LazyNetworkModule(() -> module.okHttpClient(okHttpClientBuilderProvider.get()));
    }
}
