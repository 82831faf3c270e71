/*
 * Declares a source of one text label, read through getLabel.
 */
package app.payment;

public interface LabelProvider {
    String getLabel();
}
