/*
 * Declares a way to run a command after a delay in milliseconds.
 */
package app.payment;

public interface Scheduler {
    void postDelayed(long delayMillis, Runnable command);
}
