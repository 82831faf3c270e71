// Stand-in for Pluto's OkHttp interceptor (com.pluto.plugins.network.PlutoInterceptor), which no
// registry serves: it passes each request on unchanged.
package com.pluto.plugins.network

import okhttp3.Interceptor
import okhttp3.Response

class PlutoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
