/*
 * Keeps one on/off flag for the compound wallet feature. handleEvent updates the flag from a
 * matching event, and resolve reports it whatever parameter is asked. The flag starts true, and
 * the event type's only constructor sets value to true, so events built in the shown code can only
 * keep it true.
 */
package app.payment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public final class CompoundWalletFeatureImpl implements FeatureHandler {

    /**
     * Because every instance holds true, any two instances are equal and share hash code 1.
     */
    public static final class CompoundWalletEnabledProcessParameter implements FeatureEvent {
        public final boolean value;

        public CompoundWalletEnabledProcessParameter() {
            value = true;
        }

        @NotNull
        public String toString() {
            return "CompoundWalletEnabledProcessParameter(value=" + this.value + ')';
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // The same reference gives true; otherwise null or another type fails instanceof and
            // gives false.
            if (this != other) {
                if (other instanceof CompoundWalletEnabledProcessParameter) {
                    final CompoundWalletEnabledProcessParameter p = (CompoundWalletEnabledProcessParameter) other;
                    return value == p.value;
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = value ? 1 : 0;
            return result;
        }
    }

    public boolean isCompoundWalletEnabledByConfig = true;

    @Override
    public final void handleEvent(@NotNull FeatureEvent event) {
        CompoundWalletEnabledProcessParameter value = null;
        if (event instanceof CompoundWalletEnabledProcessParameter) {
            value = (CompoundWalletEnabledProcessParameter) event;
        }

        // An event of any other type is logged as an error through Timber and leaves the flag as
        // it was.
        if (value != null) {
            this.isCompoundWalletEnabledByConfig = value.value;
        } else {
            Timber.Forest.e("Wrong argument: " + event);
        }
    }

    /**
     * The parameter is ignored, and the boxed flag is cast unchecked to T, so a caller expecting
     * anything but Boolean fails with ClassCastException where it uses the result.
     */
    @Override
    public final <T> T resolve(@NotNull FeatureParameter process) {
        return (T) ((Boolean) isCompoundWalletEnabledByConfig);
    }

    @NotNull
    public String toString() {
        return "CompoundWalletFeatureImpl(isCompoundWalletEnabledByConfig=" + isCompoundWalletEnabledByConfig + ')';
    }
}
