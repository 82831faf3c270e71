/*
 * Declares a source of paired title and subtitle text.
 */
package app.payment;

public interface TitledLabel {
     String getSubtitle();

     String getTitle();
}
