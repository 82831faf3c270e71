/*
 * Declares Retrofit endpoints for address suggestions and coordinate lookup, built through a
 * shared helper so that every method returns a Deferred. retrofitFor assembles Retrofit with Moshi
 * conversion and the Deferred adapter. The adapter enqueues each call and completes its Deferred
 * from the callback. The service object is created once, lazily, on the first getAPI call.
 */
package ru.talvito.boobl.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

import ru.talvito.boobl.api.bodyparams.DaDataBodyParams
import ru.talvito.boobl.api.bodyparams.DaDataCoordBodyParams
import ru.talvito.boobl.api.responses.AddressDaDataResponse
import ru.talvito.boobl.api.responses.CityDaDataResponse

/**
 * Address and city suggestions and reverse geocoding, served under "/dadata/" of the shop host.
 * Methods return Deferred, so callers await them.
 */
interface ApiDaDataService {
    @POST("suggest/address")
    fun getAddressesAsync(@Body body: DaDataBodyParams): Deferred<AddressDaDataResponse>

    /**
     * Same endpoint as getAddressesAsync; the only difference is the reply type the body is parsed
     * into.
     */
    @POST("suggest/address")
    fun getCityAsync(@Body body: DaDataBodyParams): Deferred<CityDaDataResponse>

    @POST("geolocate/address")
    fun getCityByCoordAsync(@Body body: DaDataCoordBodyParams): Deferred<CityDaDataResponse>

    companion object {
        // The base ends in a slash, as Retrofit requires, so suggest/address resolves to
        // <base>/dadata/suggest/address. The default lazy mode is synchronized, so concurrent
        // first calls still build a single instance.
        private val api: ApiDaDataService by lazy { retrofitFor("${ApiService.baseUrl}/dadata/") }

        fun getAPI() = api
    }
}

/**
 * A Retrofit service for baseUrl whose methods return Deferred; shared with ApiPostRuService.
 */
internal inline fun <reified T> retrofitFor(baseUrl: String): T = Retrofit.Builder()
    .baseUrl(baseUrl)
    .addConverterFactory(MoshiConverterFactory.create(ApiService.moshi))
    .addCallAdapterFactory(DeferredCallAdapterFactory)
    .client(OkHttpClient())
    .build().create(T::class.java)

/**
 * Completes the Deferred with the body of a 2xx reply, or with the HTTP or network error; a
 * cancelled Deferred cancels its call.
 */
internal object DeferredCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for methods that do not
        // return Deferred.
        if (getRawType(returnType) != Deferred::class.java) return null
        // For Deferred<Foo> this gives Foo, the type Moshi parses the body into.
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, Deferred<Any>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Deferred<Any> {
                val deferred = CompletableDeferred<Any>()
                // Runs on any completion, but cancels the HTTP call only when the Deferred was
                // cancelled.
                deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                call.enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        val body = response.body()
                        // A 2xx reply with no body also fails, because body is null in that case.
                        if (response.isSuccessful && body != null) deferred.complete(body)
                        else deferred.completeExceptionally(HttpException(response))
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        // Network failures and errors while converting the body arrive here.
                        deferred.completeExceptionally(t)
                    }
                })
                return deferred
            }
        }
    }
}
