/*
 * Thread-safe map from a parameter type to one cached value; get returns null when there is no
 * entry.
 */
package fingerprint.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zone.bi.mobile.fingerprint.api.ParameterType;

final class ParameterCache
{

	private final Map<ParameterType, Object> values = new ConcurrentHashMap<>();

	Object get(final ParameterType type)
	{
		return values.get(type);
	}

	// A null value empties the entry
	void put(final ParameterType type, final Object value)
	{
		// ConcurrentHashMap rejects null values, so a null becomes a removal.
		if (value == null)
		{
			values.remove(type);
		} else
		{
			values.put(type, value);
		}
	}
}
