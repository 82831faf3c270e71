/*
 * State error with the fixed message "Unpredictable stage" and a shared INSTANCE.
 */
package app.payment;

public final class UnpredictableStageException extends IllegalStateException {

    public static final UnpredictableStageException INSTANCE = new UnpredictableStageException();

    public UnpredictableStageException() {
        super("Unpredictable stage");
    }
}
