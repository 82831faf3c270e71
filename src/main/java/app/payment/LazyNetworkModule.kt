/*
 * Builds the gateway's Retrofit API once, on the first call to api(), with Moshi using Kotlin
 * reflection for JSON.
 */
package app.payment

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the gateway's Retrofit API on first use. The base URL is the system property
 * "spay.gateway.url" when set, else the environment's URL from BaseUrlProvider.
 */
class LazyNetworkModule(private val client: () -> OkHttpClient) {
    /**
     * The client lambda and the system property are read only on first use, so setting the
     * property later has no effect.
     */
    private val api by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: BaseUrlProvider.getBaseUrl())
            .client(client())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(PaymentGatewayApi::class.java)
    }

    /**
     * Every call returns the same instance.
     */
    fun api(): PaymentGatewayApi = api

    companion object {
        const val BASE_URL_PROPERTY = "spay.gateway.url"
    }
}
