/*
 * Contract for answering feature queries by parameter and for reacting to feature events.
 */
package app.payment;

public interface FeatureHandler {
    <T> T resolve(FeatureParameter featureParameter);

    void handleEvent(FeatureEvent event);
}
