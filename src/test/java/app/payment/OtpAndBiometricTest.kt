/*
 * Runs the biometric auth callback against the controller of a host-started component, and the OTP
 * input handler against a bare view. The authenticate helper turns the callback into a suspending
 * result. It suspends inside runBlocking and hands the prompt lambda two things: a callback built
 * on the continuation, and a probe of whether the continuation is still waiting. It then returns
 * whatever the callback resumes it with. Analytics events come from the SdkLog rule, and bioEvents
 * keeps only those whose value contains BioAuth.
 */
package app.payment

import android.app.Application
import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 4 (biometric auth) through the component's controller, on its analytics and auth state: three
 * failed attempts fail the auth, a success starts it; job 8 (the OTP input): the code reaches the
 * OTP field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtpAndBiometricTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val log = SdkLog()

    private fun bioEvents() =
        log.events.map { (it as MetricEvent.AnalyticsEvent).event }.filter { it.value.contains("BioAuth") }

    /**
     * The prompt lambda runs inside the suspend block on the test thread, so a callback fired
     * there resumes the continuation before runBlocking returns.
     */
    private fun authenticate(controller: BiometricAuthController, prompt: (BiometricAuthCallback, () -> Boolean) -> Unit) =
        runBlocking {
            suspendCancellableCoroutine<BiometricAuthResult<Any>> { continuation ->
                prompt(BiometricAuthCallback(continuation, controller)) { continuation.isActive }
            }
        }

    @Test
    fun theThirdFailedAttemptFailsTheAuthAndEachIsReported() {
        val component = startHost()

        val result = authenticate(component.biometricAuthController) { callback, waiting ->
            callback.onAuthenticationFailed()
            callback.onAuthenticationFailed()
            // After two failures the continuation is still active, so each of the first two
            // failures only reports an event and does not end the auth.
            assertTrue(waiting())
            callback.onAuthenticationFailed()
        }

        assertEquals(BiometricAuthResult<Any>(error = "Authentication failed", isAuthSuccess = false), result)
        assertFalse(result.isReady())
        assertEquals(List(3) { AnalyticsEventType.LC_FAIL_BIO_AUTH }, bioEvents())
        assertFalse(component.authState.isAuthInProgress)
    }

    @Test
    fun aSuccessStartsTheSessionsAuth() {
        val component = startHost()
        // Reflection with accessibility turned on builds a success result, with no crypto object
        // and the biometric result type, for the callback to receive.
        val success = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)

        val result = authenticate(component.biometricAuthController) { callback, _ ->
            callback.onAuthenticationSucceeded(success)
        }

        assertTrue(result.isReady())
        // Success is expected to leave the auth in progress with a pending auth, while three
        // failures leave it not in progress.
        assertTrue(component.authState.isAuthInProgress)
        assertEquals(true, component.authState.pendingAuth)
        assertEquals(listOf(AnalyticsEventType.LC_GOOD_BIO_AUTH), bioEvents())
    }

    @Test
    fun aPromptErrorFailsTheAuthWithItsMessage() {
        val component = startHost()

        val result = authenticate(component.biometricAuthController) { callback, _ ->
            callback.onAuthenticationError(BiometricPrompt.ERROR_USER_CANCELED, "Cancelled by user")
        }

        // The prompt's error string is expected to follow a fixed prefix, and a single error logs
        // one failure event.
        assertEquals(BiometricAuthResult<Any>(error = "Authentication error: Cancelled by user", isAuthSuccess = false), result)
        assertEquals(listOf(AnalyticsEventType.LC_FAIL_BIO_AUTH), bioEvents())
    }

    @Test
    fun typedAndFilledInDigitsReachTheOtpField() {
        val field = OtpView(app)
        // The anonymous component hands the handler a binding that wraps this test's field, so the
        // filled-in code lands in the same views the test reads.
        val screen = object : PaymentComponent { override val binding = OtpBinding(field) }
        val fillIn = OtpInputHandler(screen)

        field.input.append("9")
        // A typed digit is expected to be echoed into the code view.
        assertEquals("9", field.code.text.toString())
        fillIn("4321")
        // Filling in "4321" is expected to replace the typed "9" in both views, and a null fill-in
        // is expected to leave them unchanged.
        fillIn(null)

        assertEquals("4321", field.input.text.toString())
        assertEquals("4321", field.code.text.toString())
    }
}
