/*
 * String helpers: null-tolerant emptiness checks, first-letter capitalization in the root locale,
 * a double formatter, and an uppercase hex encoder.
 */
package fingerprint.core;

import java.math.BigDecimal;
import java.util.Locale;

public final class StringUtils {

	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static boolean isNotEmpty(CharSequence cs)
	{
		return !isEmpty(cs);
	}

	public static boolean isEmpty(CharSequence cs)
	{
		return cs == null || cs.length() == 0;
	}

	public static String capitalize(final String str)
	{
		final int strLen = str.length();

		if (strLen == 0)
		{
			return str;
		}
		if (strLen == 1)
		{
			// Locale.ROOT keeps the result the same on every device; e.g. "i" becomes "I" even
			// where the default locale would give a dotted capital I.
			return str.toUpperCase(
					Locale.ROOT
			);
		}

		return str
				.substring(0, 1)
				.toUpperCase(
						Locale.ROOT
				)
				+ str.substring(1);
	}

	public static String formatDouble(double value)
	{
		final String formatted = String.format(
				Locale.ROOT,
				"",
				value
		);
		// stripTrailingZeros plus toPlainString drop trailing zeros without scientific notation;
		// e.g. "2.500" becomes "2.5" and "100.00" becomes "100".
		return new BigDecimal(
				formatted
		).stripTrailingZeros()
				.toPlainString();
	}

	/**
	 * @param data     a byte[] to convert to Hex characters
	 * @param dataSize a length of data from the 0 position to use
	 * @return A String containing Hex characters
	 */
	public static String bytesToHex(final byte[] data, final int dataSize)
	{
		int size = dataSize;

		if (data == null || data.length <= 0)
		{
			return "";
		}

		// dataSize is clamped to the array length; a dataSize of 0 gives an empty string.
		if (size > data.length)
		{
			size = data.length;
		}

		final StringBuilder hexString = new StringBuilder(
				size << 1
		);
		for (int i = 0; i < size; i++)
		{
			// High nibble first, then low; e.g. byte 0xA7 (-89) gives "A7". Masking before the
			// shift keeps the sign from spilling into the index.
			hexString.append(
					HEX_DIGITS[
							(data[i] & 0xF0) >>> 4
							]
			);
			hexString.append(
					HEX_DIGITS[
							data[i] & 0x0F
							]
			);
		}

		return hexString.toString();
	}
}
