/*
 * Turns BiometricPrompt callbacks into a BiometricAuthResult for a suspended coroutine and logs an
 * analytics event through the owning BiometricAuthController. An error resumes at once. A single
 * failed match only counts toward a limit, and the third one resumes with an error. Success first
 * calls the owner's featureState.startAuth, then resumes.
 */
package app.payment

import androidx.biometric.BiometricPrompt
import app.payment.MetricEvent.AnalyticsEvent
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class BiometricAuthCallback(
    private val continuation: CancellableContinuation<BiometricAuthResult<Any>>,
    private val owner: BiometricAuthController
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        val errorMessage = "Authentication error: $errString"
        val result = BiometricAuthResult<Any>(error = errorMessage, isAuthSuccess = false)
        // The isActive check stops a later callback, or one that arrives after cancellation, from
        // resuming the continuation a second time, which would throw.
        if (continuation.isActive) continuation.resume(result, null)
        owner.analytics.log(
            AnalyticsEvent(
                AnalyticsEventType.LC_FAIL_BIO_AUTH,
                ScreenType.PAY_VIEW,
                EventCategory.LC
            )
        )
        Timber.e(errorMessage)
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

        // The counter lives on the owner, so it adds up across callbacks. If it stands at 2, this
        // failure makes attempt 3 and resumes with an error, while attempts 1 and 2 only log and
        // keep the prompt open.
        val attempt = ++owner.failedAttempts
        if (attempt >= 3) {
            val result = BiometricAuthResult<Any>(error = "Authentication failed", isAuthSuccess = false)
            if (continuation.isActive) continuation.resume(result, null)
        }

        owner.analytics.log(
            AnalyticsEvent(
                AnalyticsEventType.LC_FAIL_BIO_AUTH,
                ScreenType.PAY_VIEW,
                EventCategory.LC
            )
        )
        Timber.e("Authentication failed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        owner.featureState.startAuth()
        val successResult = BiometricAuthResult<Any>(isAuthSuccess = true)
        if (continuation.isActive) continuation.resume(successResult, null)

        owner.analytics.log(
            AnalyticsEvent(
                AnalyticsEventType.LC_GOOD_BIO_AUTH,
                ScreenType.PAY_VIEW,
                EventCategory.LC
            )
        )
    }
}
