// Stand-in for the fingerprint SDK's GPS cache periods (zone.bi.mobile.fingerprint.api.GpsCachingPeriod), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

public enum GpsCachingPeriod {
    TWO_DAYS
}
