/*
 * Argument error for an empty app package, with a shared INSTANCE beside the public constructor.
 */
package app.payment;

public final class EmptyAppPackageException extends IllegalArgumentException {

    public static final EmptyAppPackageException INSTANCE = new EmptyAppPackageException();

    public EmptyAppPackageException() {
        super("App package can not be empty");
    }
}
