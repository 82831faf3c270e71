// Stand-in for the fingerprint SDK's feature marker (zone.bi.mobile.sdk.core.di.meta.Feature), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.sdk.core.di.meta;

public interface Feature {
}
