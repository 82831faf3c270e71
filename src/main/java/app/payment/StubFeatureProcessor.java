/*
 * FeatureHandler that drops every event and resolves every parameter to Boolean true, cast
 * unchecked to T.
 */
package app.payment;

import org.jetbrains.annotations.NotNull;

public final class StubFeatureProcessor implements FeatureHandler {

    @Override
    public final void handleEvent(@NotNull FeatureEvent event) {
    }

    @Override
    public final <T> T resolve(@NotNull FeatureParameter process) {
        // Всегда включено
        return (T) (Boolean) true;
    }
}
