/*
 * Feature handler that resolves every parameter to Boolean.TRUE, cast to whatever type the caller
 * asks for, and ignores all events.
 */
package app.payment;

public final class AlwaysOnFeatureHandler implements FeatureHandler {
    @Override
    public final <T> T resolve(final FeatureParameter param) {
        return (T) Boolean.TRUE;
    }

    @Override
    public final void handleEvent(final FeatureEvent event) {
    }
}
