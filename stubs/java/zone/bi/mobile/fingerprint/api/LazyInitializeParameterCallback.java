// Stand-in for the fingerprint SDK's readiness callback (zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

public interface LazyInitializeParameterCallback {
    void onParameterReady(ParameterType type);
}
