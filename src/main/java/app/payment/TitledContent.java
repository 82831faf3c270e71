/*
 * Contract for content that exposes a title, a subtitle and a footer as strings.
 */
package app.payment;

public interface TitledContent {

    String getTitle();

    String getSubtitle();

    String getFooter();
}
