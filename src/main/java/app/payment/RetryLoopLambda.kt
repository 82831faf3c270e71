/*
 * Counts retry attempts on a shared RetryHolder and returns a limit error once three are reached.
 * Otherwise it starts a retry and suspends until it is cancelled.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.awaitCancellation

class RetryLoopLambda(
    private val retryHolder: RetryHolder,
    private val request: RetryRequest,
    private val dispatcher: CoroutineDispatcher
) {
    companion object {
        private const val MAX_ATTEMPTS = 3
    }

    suspend operator fun invoke(): ResultWrapper<*> {
        if (retryHolder.attempts >= MAX_ATTEMPTS) return ResultWrapper.Error(RetryErrorType.RetryLimitExceeded)
        retryHolder.attempts++
        retryHolder.retry(
            request,
            dispatcher
        )
        // This never returns normally, so the limit error is the only value ever returned.
        awaitCancellation()
    }
}
