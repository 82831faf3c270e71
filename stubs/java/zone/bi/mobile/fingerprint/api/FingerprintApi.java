// Stand-in for the fingerprint SDK's API root (zone.bi.mobile.fingerprint.api.FingerprintApi), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

public interface FingerprintApi {
    FingerprintSdkFactory getFingerprintSdkFactory();
}
