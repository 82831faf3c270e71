/*
 * Supplies TLS objects built on the platform's default trust: one shared trust manager, an
 * SSLContext around it and the default host name verifier.
 */
package app.payment

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.security.KeyStore

/** The platform's default TLS setup: its trust store and host name check. */
class SslConfigImpl(private val configStore: SdkConfigStore) : SslConfig {
    /**
     * Made on first use and then shared; a null KeyStore loads the default trust store.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /**
     * Builds a new context on each call; null key managers send no client certificate.
     */
    override fun getSslContext(): SSLContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(defaultTrustManager), null) }

    override fun getTrustManager(): X509TrustManager = defaultTrustManager
}
