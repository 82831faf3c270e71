/*
 * Marker type for events passed to FeatureHandler.handleEvent; it declares no members.
 */
package app.payment;

public interface FeatureEvent {
}
