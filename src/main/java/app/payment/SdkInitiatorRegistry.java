/*
 * Contract for an object that can be shown, hidden, reset, dismissed and asked whether it is
 * active.
 */
package app.payment;

public interface SdkInitiatorRegistry {
    void show();

    void hide();

    void reset();

    void dismiss();

    boolean isActive();
}
