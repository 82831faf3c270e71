/*
 * State error reporting that EncryptedSharedPreferences is not initialized. INSTANCE is one shared
 * object whose stack trace is captured once, when the class initializes.
 */
package app.payment;

public final class EncryptedPrefsNotInitializedException extends IllegalStateException {

    public static final EncryptedPrefsNotInitializedException INSTANCE = new EncryptedPrefsNotInitializedException();

    public EncryptedPrefsNotInitializedException() {
        super("EncryptedSharedPreferences is not initialized");
    }
}
