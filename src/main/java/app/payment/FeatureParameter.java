/*
 * Marker interface with no members, passed to FeatureHandler.resolve.
 */
package app.payment;

public interface FeatureParameter {
}
