/*
 * Load status as three singleton screen states, Idle, Loading and Failed; none has fields, so use
 * the shared instance and compare by identity or type.
 */
package app.payment;

public interface LoadState extends ScreenStateMarker {
    public static final class Idle implements LoadState {
        public static final Idle instance = new Idle();
    }

    public static final class Loading implements LoadState {
        public static final Loading instance = new Loading();
    }

    public static final class Failed implements LoadState {
        public static final Failed instance = new Failed();
    }
}
