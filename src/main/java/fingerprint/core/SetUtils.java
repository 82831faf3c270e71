/*
 * Makes a read-only set from an array, keeping first-seen order: {a, b, a} gives [a, b].
 */
package fingerprint.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

final class SetUtils
{

	static Set<String> setOf(final String[] items)
	{
		return Collections.unmodifiableSet(
				new LinkedHashSet<>(Arrays.asList(items))
		);
	}
}
