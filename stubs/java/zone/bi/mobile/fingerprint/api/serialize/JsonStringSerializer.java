// Stand-in for the fingerprint SDK's JSON serializer (zone.bi.mobile.fingerprint.api.serialize.JsonStringSerializer), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.serialize;

public class JsonStringSerializer extends BaseSerializer<String> {
    private final String key;

    public JsonStringSerializer(String key) {
        this.key = key;
    }
}
