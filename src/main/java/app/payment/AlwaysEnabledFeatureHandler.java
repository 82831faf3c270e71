/*
 * FeatureHandler that reports every feature as on and ignores all events.
 */
package app.payment;

public final class AlwaysEnabledFeatureHandler implements FeatureHandler {
    @Override
    public <T> T resolve(FeatureParameter featureParameter) {
        // Returns Boolean.TRUE for any parameter, null included, so callers must bind T to
        // Boolean.
        return (T) Boolean.TRUE;
    }

    @Override
    public void handleEvent(FeatureEvent event) {
        // Always enabled
    }
}
