/*
 * Holds analytics, the BNPL feature state and a mutable count of failed attempts that persists
 * across biometric callbacks.
 */
package app.payment

/**
 * Owner of the biometric prompt's callbacks: the analytics they report to, the session's auth
 * state they start on success, and the failed attempts counted across callbacks.
 */
class BiometricAuthController(val analytics: MetricFacade, val featureState: BnplFeatureState) {
    var failedAttempts = 0
}
