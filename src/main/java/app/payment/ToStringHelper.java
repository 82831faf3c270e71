/*
 * Appends a boolean and then a closing character, and returns the builder's full text.
 */
package app.payment;

public final class ToStringHelper {
    public static String appendFlag(StringBuilder stringBuilder, boolean flag, char endChar) {
        return stringBuilder.append(flag).append(endChar).toString();
    }
}
