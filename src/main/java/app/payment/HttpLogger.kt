/*
 * Sends every log line of the HTTP logging interceptor to Timber as debug, under the "SPayHttp"
 * tag.
 */
package app.payment

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/** Writes the gateway client's HTTP log lines to the SDK's log. */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.tag("SPayHttp").d(message)
    }
}
