/*
 * Waits for the config store to become ready, then reports Ready to the SDK's status notifier or
 * throws ReadyTimeoutException.
 */
package app.payment

import kotlinx.coroutines.withTimeoutOrNull
import spay.sdk.SdkPaymentHandler

class TimeoutStatusLambda(private val useCase: SdkConfigStore, private val sdk: SdkPaymentHandler) {
    suspend fun checkStatus() {
        // withTimeoutOrNull gives null after 5000 ms. It also gives null when awaitReady itself
        // returns null, and the check below treats that as a timeout too.
        val status = withTimeoutOrNull(5000L) { useCase.awaitReady() }

        if (status != null) {
            sdk.statusNotifier.onStatus(ResultWrapper.Ready)
        } else {
            throw ReadyTimeoutException
        }
    }
}
