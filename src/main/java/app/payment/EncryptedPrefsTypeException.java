/*
 * Argument error for a value type that EncryptedSharedPreferences cannot store; INSTANCE is a
 * shared ready-made object.
 */
package app.payment;

public final class EncryptedPrefsTypeException extends IllegalArgumentException {

    public static final EncryptedPrefsTypeException INSTANCE = new EncryptedPrefsTypeException();

    public EncryptedPrefsTypeException() {
        super("There is no such type to store it in EncryptedSharedPreferences");
    }
}
