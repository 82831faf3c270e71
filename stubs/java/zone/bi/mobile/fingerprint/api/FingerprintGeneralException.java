// Stand-in for the fingerprint SDK's base exception (zone.bi.mobile.fingerprint.api.FingerprintGeneralException), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

public class FingerprintGeneralException extends Exception {
    public FingerprintGeneralException(String message) {
        super(message);
    }
}
