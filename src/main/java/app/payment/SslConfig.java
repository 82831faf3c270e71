/*
 * Supplies the hostname verifier, SSL context and trust manager used together to set up TLS
 * connections.
 */
package app.payment;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public interface SslConfig {
    HostnameVerifier getHostnameVerifier();

    SSLContext getSslContext();

    X509TrustManager getTrustManager();
}
