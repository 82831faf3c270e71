/*
 * Process lifecycle as three field-less singleton states, Ready, Running and Stopped, each reached
 * through its shared instance.
 */
package app.payment;

public interface ProcessState {

    final class Ready implements ProcessState {
        public static final Ready instance = new Ready();
    }

    final class Running implements ProcessState {
        public static final Running instance = new Running();
    }

    final class Stopped implements ProcessState {
        public static final Stopped instance = new Stopped();
    }
}
