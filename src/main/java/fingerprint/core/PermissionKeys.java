/*
 * Five package-wide string constants, referred to by the names FIRST through FIFTH.
 */
package fingerprint.core;

// The tree names these keys only; their values are not in it
final class PermissionKeys
{

	static final String FIRST = "";
	static final String SECOND = "";
	static final String THIRD = "";
	static final String FOURTH = "";
	static final String FIFTH = "";
}
