/*
 * Builds the OkHttp client with two application interceptors and TLS settings, where the socket
 * factory, trust manager and hostname verifier all come from SslConfig.
 */
package app.payment;

@dagger.Module
public final class NetworkModule {
    public NetworkModule() {
    }

    public okhttp3.OkHttpClient.Builder okHttpClientBuilder(okhttp3.Interceptor interceptor,
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor, SslConfig sslConfig) {
        // Application interceptors run in the order added, so the logger sees each request after
        // the first interceptor has changed it.
        return new okhttp3.OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(loggingInterceptor)
                .sslSocketFactory(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager())
                .hostnameVerifier(sslConfig.getHostnameVerifier());
    }

    public okhttp3.OkHttpClient okHttpClient(okhttp3.OkHttpClient.Builder builder) {
        return builder.build();
    }
}
