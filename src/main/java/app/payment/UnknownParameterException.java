/*
 * An IllegalArgumentException; parameter "x" gives "Unknown feature parameter: x".
 */
package app.payment;

/**
 * Thrown when a feature handler is asked to resolve a parameter it does not know.
 */
public final class UnknownParameterException extends IllegalArgumentException {
    public UnknownParameterException(String parameter) {
        super("Unknown feature parameter: " + parameter);
    }
}
