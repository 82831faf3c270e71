/*
 * Adds a string's hash to h, then multiplies by seed; int overflow wraps.
 */
package app.payment;

public final class HashUtil {

    public static int combineHash(String s, int h, int seed) {
        return (h + s.hashCode()) * seed;
    }
}
