// Stand-in for the fingerprint SDK's value map (zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api.serialize.model;

import java.util.HashMap;

public class SerializableHashMap extends HashMap<String, Object> {
}
