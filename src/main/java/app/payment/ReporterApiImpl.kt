/*
 * Implements ReporterApi with Timber logging and Android's CookieManager.
 */
package app.payment

import android.webkit.CookieManager
import timber.log.Timber

/**
 * The reporter the component creates: logs each payload with its screen as it is sent (nothing is
 * buffered, so flush has no work) and clears the SDK's web cookies.
 */
internal class ReporterApiImpl : ReporterApi {
    override fun send(screen: String, payload: ReporterApi.Payload) {
        // Only the payload's class name is logged, not its fields.
        Timber.d("%s: %s", screen, payload.javaClass.simpleName)
    }

    override fun flush() = Unit

    override fun formatStatus(isEnough: Boolean) = if (isEnough) "Enough" else "NotEnough"

    override fun clear() {
        CookieManager.getInstance().run {
            removeAllCookies(null)
            // The cookies are removed with a null callback; flush then writes the cookie store to
            // persistent storage.
            flush()
        }
    }
}
