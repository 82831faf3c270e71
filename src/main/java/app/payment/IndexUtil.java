package app.payment;

public final class IndexUtil {
    // Converts a one-based value to a zero-based index; zero is not a valid input.
    public static int toZeroBased(int i) {
        if (i != 0) {
            return i - 1;
        }
        // throw null raises a NullPointerException.
        throw null;
    }
}
