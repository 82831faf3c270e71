/*
 * An IllegalStateException; state "Paid" gives the message "Unexpected outcome state: Paid".
 */
package app.payment;

/**
 * Thrown when a screen is opened while the selected card holds a state that screen does not serve.
 */
public final class UnexpectedOutcomeStateException extends IllegalStateException {

    public UnexpectedOutcomeStateException(String state) {
        super("Unexpected outcome state: " + state);
    }
}
