/*
 * Appends a string and a character to the builder and returns all its content; a null string is
 * appended as "null".
 */
package app.payment;

public final class StringBuilders {
    public static String appendString(StringBuilder sb, String string, char c) {
        return sb.append(string).append(c).toString();
    }
}
