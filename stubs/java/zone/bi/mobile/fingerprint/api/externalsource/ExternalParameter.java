// Stand-in for the fingerprint SDK's external parameter (zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.externalsource;

public interface ExternalParameter<T> {
}
