/*
 * Mutable global environment selector, 1 by default, that BaseUrlProvider reads each time it picks
 * a URL.
 */
package app.payment;

public final class EnvironmentIndex {

    public static int environment = 1;
}
