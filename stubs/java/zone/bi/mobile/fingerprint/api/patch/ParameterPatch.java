// Stand-in for the fingerprint SDK's parameter patch (zone.bi.mobile.fingerprint.api.patch.ParameterPatch), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.patch;

public interface ParameterPatch {
}
