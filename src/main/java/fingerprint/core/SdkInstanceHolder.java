/*
 * Static slot holding one object; it is null until set, and each set replaces the previous object.
 */
package fingerprint.core;

// The SDK instance the factory made last
final class SdkInstanceHolder
{

	private static volatile Object instance;

	static Object get()
	{
		return instance;
	}

	static void set(final Object sdkInstance)
	{
		instance = sdkInstance;
	}
}
