/*
 * Declares only isReady; the type parameter T appears in no signature.
 */
package app.payment;

public interface Resultable<T> {
    boolean isReady();
}
