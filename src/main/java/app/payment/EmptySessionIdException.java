/*
 * Unchecked exception for an empty session ID, with a fixed message and one shared instance in
 * INSTANCE.
 */
package app.payment;

public final class EmptySessionIdException extends IllegalArgumentException {
    public static final EmptySessionIdException INSTANCE;

    static {
        INSTANCE = new EmptySessionIdException();
    }

    public EmptySessionIdException() {
        super("SessionId data is empty");
    }
}
