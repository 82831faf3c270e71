/*
 * Keeps the session's sign-in switches and auth progress in memory, and reads the refresh token
 * from the "spay_sdk" preferences file. The three switches decide isAuthRequired: it is true only
 * while all of them are off. startAuth and resetAuth move pendingAuth and authInProgress together,
 * so the two stay in step.
 */
package app.payment

import android.content.Context

/**
 * The session's auth state: which ways of signing in without the user are on (bank app, refresh
 * token, biometrics), the auth in progress and its pending decision, and the refresh token, kept
 * in the SDK's preferences.
 */
internal class FeaturesHolder(context: Context, featuresHandler: ProcessParameterRegistry) : BnplFeatureState {
    private val preferences = PreferencesStore(context.getSharedPreferences("spay_sdk", Context.MODE_PRIVATE))
    private var bankAuth = false
    private var refreshAuth = false
    private var biometricAuth = false
    /**
     * Null means no auth has been started since the last reset; startAuth sets it to true.
     */
    private var pendingAuth: Boolean? = null
    private var authInProgress = false

    override fun setBankAuthEnabled(isEnabled: Boolean) { bankAuth = isEnabled }
    override fun isBankAuthEnabled() = bankAuth
    override fun setRefreshAuthEnabled(isEnabled: Boolean) { refreshAuth = isEnabled }
    override fun isRefreshAuthEnabled() = refreshAuth
    override fun setBiometricAuthEnabled(isEnabled: Boolean) { biometricAuth = isEnabled }
    override fun isBiometricAuthEnabled() = biometricAuth
    /**
     * Leaves pendingAuth and authInProgress as they are, so an auth in progress stays marked.
     * Afterwards isAuthRequired returns true.
     */
    override fun clearAuth() {
        bankAuth = false
        refreshAuth = false
        biometricAuth = false
    }

    /** No way of signing in without the user is on, so the user must sign in. */
    override fun isAuthRequired() = !bankAuth && !refreshAuth && !biometricAuth
    override fun getPendingAuth() = pendingAuth
    override fun resetAuth() {
        pendingAuth = null
        authInProgress = false
    }
    override fun startAuth() {
        pendingAuth = true
        authInProgress = true
    }
    override fun isAuthInProgress() = authInProgress
    /**
     * Read from preferences on every call, not cached in a field. This class never writes the key,
     * so the value is whatever was stored under "refresh_token" before.
     */
    override fun getRefreshToken(): String? = preferences.getString(REFRESH_TOKEN)

    companion object {
        const val REFRESH_TOKEN = "refresh_token"
    }
}
