/*
 * State error for touching a view binding outside its lifecycle; INSTANCE is a shared prebuilt
 * object.
 */
package app.payment;

public final class ViewBindingAccessException extends IllegalStateException {
    public static final ViewBindingAccessException INSTANCE = new ViewBindingAccessException();

    public ViewBindingAccessException() {
        super("Trying to access viewBinding outside of lifecycle");
    }
}
