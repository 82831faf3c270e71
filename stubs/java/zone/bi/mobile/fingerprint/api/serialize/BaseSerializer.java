// Stand-in for the fingerprint SDK's serializer base (zone.bi.mobile.fingerprint.api.serialize.BaseSerializer), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.serialize;

public abstract class BaseSerializer<T> {
}
