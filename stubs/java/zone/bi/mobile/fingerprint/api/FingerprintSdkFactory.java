// Stand-in for the fingerprint SDK's factory (zone.bi.mobile.fingerprint.api.FingerprintSdkFactory), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

public interface FingerprintSdkFactory {
    /**
     * Collects the device parameters the settings name, keyed by parameter type name; a parameter
     * that cannot be collected is left out. Asynchronous parameters tell callback when they are ready.
     */
    SerializableHashMap collect(FingerprintSettings<?> settings, LazyInitializeParameterCallback callback);
}
