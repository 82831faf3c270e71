/*
 * Maps exceptions thrown by network calls to the ErrorEntity the rest of the SDK handles.
 */
package app.payment

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import spay.sdk.domain.model.response.ErrorEntity

/** Maps a thrown network error: a timeout, no connection, or anything else. */
class NetworkErrorHandlerImpl @Inject constructor() : ErrorMapper<Throwable> {
    /**
     * Order matters: SocketTimeoutException is itself an IOException, so it must be checked first
     * or a timeout would map to NoInternet.
     */
    override fun map(throwable: Throwable): ErrorEntity = when (throwable) {
        is SocketTimeoutException -> ErrorEntity.TimeOut
        is UnknownHostException, is java.net.ConnectException -> ErrorEntity.NoInternet
        is IOException -> ErrorEntity.NoInternet
        else -> ErrorEntity.Unknown
    }
}
