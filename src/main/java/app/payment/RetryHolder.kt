/*
 * Resend contract: a mutable attempts count and a suspending retry that runs on the given
 * dispatcher.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher

/** A request that can be sent again. */
interface RetryRequest

/** Sends a request again and counts how often it has. */
interface RetryHolder {
    var attempts: Int

    suspend fun retry(request: RetryRequest, dispatcher: CoroutineDispatcher)
}
