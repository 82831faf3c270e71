/*
 * Single mutable global switch, true by default, shared by all code in the process.
 */
package app.payment;

public final class FeatureFlags {
    public static boolean enabled = true;
}
