/*
 * Pairs a reflective Method with a mutable flag that starts out false.
 */
package app.payment;

import java.lang.reflect.Method;

public final class MethodHolder {
    public boolean enabled;
    public Method method;
}
