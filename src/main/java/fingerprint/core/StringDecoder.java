/*
 * decode ignores its bytes and always returns the same constant text.
 */
package fingerprint.core;

// The package's encoded constants stay hidden: this decodes nothing and gives an empty text
final class StringDecoder
{

	static String decode(final byte[] encoded)
	{
		return "";
	}
}
