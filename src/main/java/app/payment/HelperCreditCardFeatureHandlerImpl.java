/*
 * Keeps the config flag for the credit-card helper. It stays true until handleEvent receives a
 * HelperCreditCardEnabledProcessParameter, which switches it off; resolve reports the current flag
 * as a Boolean.
 */
package app.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import timber.log.Timber;

public final class HelperCreditCardFeatureHandlerImpl implements FeatureHandler {

    /**
     * A stateless marker event: all instances compare equal and share hash code 0, and toString
     * always shows value=false.
     */
    public static final class HelperCreditCardEnabledProcessParameter implements FeatureEvent {
        @Override
        public boolean equals(Object obj) {
            return this == obj || obj instanceof HelperCreditCardEnabledProcessParameter;
        }

        @Override
        public String toString() {
            return "HelperCreditCardEnabledProcessParameter(value=" + false + ")";
        }

        @Override
        public int hashCode() {
            return 0;
        }
    }

    /**
     * Включён ли хелпер с кредиткой по конфигу.
     *
     * _По умолчанию включён._
     */
    public boolean isHelperCreditCardEnabledByConfig = true;

    @Override
    public void handleEvent(@NonNull FeatureEvent event) {
        Object o = null;
        Unit unit = null;

        if (event instanceof HelperCreditCardEnabledProcessParameter) {
            o = (HelperCreditCardEnabledProcessParameter) event;
        }

        // o is either the event itself or null, so this cast cannot fail; null means the event was
        // of another type.
        HelperCreditCardEnabledProcessParameter e = (HelperCreditCardEnabledProcessParameter) o;
        if (e != null) {
            isHelperCreditCardEnabledByConfig = false;
            unit = Unit.INSTANCE;
        }

        // unit is still null only when the event did not match, so each ignored event is logged at
        // error level.
        if (unit == null) {
            Timber.Forest.e("Wrong argument: " + event);
        }
    }

    @Nullable
    @Override
    public <T> T resolve(@NonNull FeatureParameter param) {
        // Ignores param and returns the flag boxed, cast unchecked to the caller's T.
        return (T) (Boolean) isHelperCreditCardEnabledByConfig;
    }

    @Override
    public String toString() {
        return ToStringHelper.appendFlag(
                new StringBuilder("HelperCreditCardFeatureHandlerImpl(isHelperCreditCardEnabledByConfig="),
                isHelperCreditCardEnabledByConfig,
                ')');
    }
}
