/*
 * fetchConfig builds the config URL from a system property or the base URL provider, hands the
 * download to fetchContent, and parses the text with Moshi. fetchContent runs the blocking OkHttp
 * call on the IO dispatcher and wraps every outcome in ContentResponse. Exceptions from the call
 * or the parse become Failure values instead of propagating.
 */
package app.payment

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.SPaySdkConfig

/**
 * Reads the SDK config from the gateway (GET sdk-gateway/v1/config) and any other text the SDK
 * fetches by URL, through the gateway client, built on first use. Failures come back as Failure
 * through the network error mapper.
 */
class ConfigRepositoryImpl(
    private val client: Lazy<OkHttpClient>,
    private val errorMapper: ErrorMapper<Throwable>,
) : ConfigRepository {
    /**
     * A reflection-based Kotlin adapter, built once per repository and reused for every parse.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(SPaySdkConfig::class.java)

    override suspend fun fetchConfig(): ContentResponse<SPaySdkConfig> =
        when (val text = fetchContent((System.getProperty(LazyNetworkModule.BASE_URL_PROPERTY) ?: BaseUrlProvider.getBaseUrl()) + CONFIG_PATH)) {
            is ContentResponse.Success -> try {
                // A null body stays null as Success(null); malformed JSON falls through to the
                // catch below.
                ContentResponse.Success(text.data?.let { adapter.fromJson(it) })
            } catch (e: Exception) {
                ContentResponse.Failure(errorMapper.map(e))
            }
            is ContentResponse.Failure -> text
        }

    override suspend fun fetchContent(value: String?): ContentResponse<String> = withContext(Dispatchers.IO) {
        // A null URL is not fetched and is treated as a successful read with no content.
        if (value == null) return@withContext ContentResponse.Success(null)
        try {
            // use closes the response and releases its connection, whether or not the body was
            // read.
            client.get().newCall(Request.Builder().url(value).build()).execute().use { response ->
                if (response.isSuccessful) ContentResponse.Success(response.body?.string())
                else ContentResponse.Failure(errorMapper.map(retrofit2.HttpException(retrofit2.Response.error<Any>(response.code, response.body!!))))
            }
        } catch (e: Exception) {
            // Covers I/O failures and bad URLs, since Request.Builder.url throws
            // IllegalArgumentException for strings it cannot parse.
            ContentResponse.Failure(errorMapper.map(e))
        }
    }

    private companion object {
        const val CONFIG_PATH = "sdk-gateway/v1/config"
    }
}
