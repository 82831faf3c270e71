/*
 * FeatureHandler that ignores every event and resolves every parameter to Boolean.TRUE.
 */
package app.payment;

public final class DefaultFeatureHandler implements FeatureHandler {

    @Override
    public final void handleEvent(FeatureEvent event) {}

     @Override
    public final <T> T resolve(FeatureParameter parameter) {
        return (T) Boolean.TRUE;
    }
}
