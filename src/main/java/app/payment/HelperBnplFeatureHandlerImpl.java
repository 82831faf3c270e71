/*
 * Holds a config flag for the BNPL helper that starts as true. handleEvent switches it off when
 * given the matching process-parameter event, and resolve returns it as a Boolean.
 */
package app.payment;

import androidx.annotation.NonNull;

import kotlin.Unit;

import timber.log.Timber;

public final class HelperBnplFeatureHandlerImpl  implements FeatureHandler {

    /**
     * Has no state, so every instance equals every other and all share hash code 0, which keeps
     * equals and hashCode consistent.
     */
    public static final class HelperBnplEnabledProcessParameter implements FeatureEvent {
        @Override
        public boolean equals(Object obj) {
            return this == obj || obj instanceof HelperBnplEnabledProcessParameter;
        }

        @Override
        public String toString() {
            return "HelperBnplEnabledProcessParameter(value=" + false + ")";
        }

        @Override
        public int hashCode() {
            return 0;
        }
    }

    /**
     * Включён ли хелпер с BNPL по конфигу.
     *
     * _По умолчанию включён._
     */
    public boolean isHelperBnplEnabledByConfig = true;

    @Override
    public void handleEvent(@NonNull FeatureEvent event) {
        Object o = null;
        Unit unit = null;

        // Any other event type, or null, leaves o null and leads to the error log below.
        if (event instanceof HelperBnplEnabledProcessParameter) {
            o = (HelperBnplEnabledProcessParameter) event;
        }

        HelperBnplEnabledProcessParameter e = (HelperBnplEnabledProcessParameter) o;
        if (e != null) {
            isHelperBnplEnabledByConfig = false;
            unit = Unit.INSTANCE;
        }

        if (unit == null) {
            Timber.Forest.e("Wrong argument: " + event);
        }
    }

    @Override
    public <T> T resolve(@NonNull FeatureParameter param) {
        // Returns the flag for any param; the boxed Boolean is cast unchecked to the caller's T.
        return (T) (Boolean) isHelperBnplEnabledByConfig;
    }

    @Override
    public String toString() {
        return ToStringHelper.appendFlag(
                new StringBuilder("HelperBnplFeatureHandlerImpl(isHelperBnplEnabledByConfig="),
                isHelperBnplEnabledByConfig, ')');
    }
}
