/*
 * Declares a target that is given separate title and subtitle text.
 */
package app.payment;

public interface MessageSink {
    void showSubtitle(String text);
    void showTitle(String title);
}
