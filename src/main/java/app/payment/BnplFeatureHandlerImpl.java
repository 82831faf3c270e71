/*
 * Tracks whether the BNPL feature is on from four boolean sources and answers queries about it.
 * handleEvent sets the merchant, bank and user flags from FeatureUpdate events, and resolve reads
 * them back for one of two ActivationSource values. No event touches isEnabledByConfig, which
 * starts true while the other three start false. The system answer therefore stays false until
 * both a merchant and a bank update enable it. The fields are public, so code outside handleEvent
 * can also change them.
 */
package app.payment;

import kotlin.NoWhenBranchMatchedException;

import timber.log.Timber;

public final class BnplFeatureHandlerImpl implements FeatureHandler {

    public boolean isEnabledByMerch;
    public boolean isEnabledByConfig = true;
    public boolean isEnabledByBank;
    public boolean isEnabledByUser;

    @SuppressWarnings({"ComplexCondition", "NullableProblems"})
    @Override
    public final <T> T resolve(FeatureParameter featureParameter) {
        Boolean result = null;
        ActivationSource activationSourceNN = (featureParameter instanceof ActivationSource) ? (ActivationSource) featureParameter : null;
        if (activationSourceNN != null) {
            switch (activationSourceNN) {
                case BY_SYSTEM:
                    // System activation needs merchant, config and bank to be true together.
                    // Example: after MerchantEnabled(true) and BankEnabled(true), with config at
                    // its default true, this yields TRUE. A later BankEnabled(false) turns it back
                    // to FALSE.
                    result = !isEnabledByMerch || !isEnabledByConfig || !isEnabledByBank ? 
                            Boolean.FALSE : Boolean.TRUE;
                    break;
                case BY_USER:
                    // The user flag is read on its own and the other three play no part, so
                    // BY_USER can be true while BY_SYSTEM is false.
                    result = isEnabledByUser;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            throw new UnknownParameterException(String.valueOf(featureParameter));
        }
        return (T) result;
    }

    @Override
    public final void handleEvent(FeatureEvent event) {
        FeatureUpdate eventNN = event instanceof FeatureUpdate
                ? (FeatureUpdate) event
                : null;
        if (eventNN != null) {
            FeatureUpdate featureUpdate = eventNN;
            if (featureUpdate instanceof FeatureUpdate.BankEnabled) {
                isEnabledByBank = featureUpdate.isEnabled();
            } else if (featureUpdate instanceof FeatureUpdate.MerchantEnabled) {
                isEnabledByMerch = featureUpdate.isEnabled();
            } else if (featureUpdate instanceof FeatureUpdate.UserEnabled) {
                isEnabledByUser = featureUpdate.isEnabled();
            }
        } else {
            
            Timber.e("Wrong argument: " + event);
        }
    }

    @Override
    public final String toString() {
        return "BnplFeatureHandlerImpl(" + 
                "isBnplEnabledByMerch=" + isEnabledByMerch + 
                ", isBnplEnabledByConfig=" + isEnabledByConfig + 
                ", isBnplEnabledByBank=" + isEnabledByBank + 
                ", isBnplEnabledByUser=" + isEnabledByUser + ')';
    }

    /**
     * The two questions resolve can answer: BY_SYSTEM combines the merchant, config and bank
     * flags, and BY_USER reads the user flag.
     */
    public enum ActivationSource implements FeatureParameter {
        BY_SYSTEM, BY_USER;
    }

    public abstract static class FeatureUpdate implements FeatureEvent {

        public final boolean enabled;

        public FeatureUpdate(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Sets isEnabledByMerch when handled. The constructor stores the same argument in both
         * enabled and value, so the base and overriding isEnabled always agree.
         */
        public static final class MerchantEnabled extends FeatureUpdate {
            public final boolean value;

            @Override
            public final boolean isEnabled() {
                return this.value;
            }

            public MerchantEnabled(boolean value) {
                super(value);
                this.value = value;
            }

            /**
             * Equal only to another MerchantEnabled with the same value, so MerchantEnabled(true)
             * never equals BankEnabled(true). hashCode returns 1 for true and 0 for false,
             * consistent with equals.
             */
            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof MerchantEnabled)) {
                        return false;
                    } else {
                        MerchantEnabled other = (MerchantEnabled)obj;
                        if (this.value != other.value) {
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public int hashCode() {
                boolean flag = this.value;
                byte hash;
                if (flag) {
                    hash = 1;
                } else {
                    hash = 0;
                }

                return hash;
            }

            @Override
            public final String toString() {
                // Produces, for example, "IsEnabledByMerchant(value=true)" through ToStringHelper.
                return ToStringHelper.appendFlag(new StringBuilder("IsEnabledByMerchant(value="), value, ')');
            }
        }

        /**
         * Sets isEnabledByBank when handled; its equality, hashing and toString follow the same
         * pattern as MerchantEnabled.
         */
        public static final class BankEnabled extends FeatureUpdate {
            public final boolean value;

            @Override
            public final boolean isEnabled() {
                return this.value;
            }

            public BankEnabled(boolean value) {
                super(value);
                this.value = value;
            }

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof BankEnabled)) {
                        return false;
                    } else {
                        BankEnabled other = (BankEnabled)obj;
                        if (this.value != other.value) {
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public int hashCode() {
                boolean flag = this.value;
                byte hash;
                if (flag) {
                    hash = 1;
                } else {
                    hash = 0;
                }

                return hash;
            }

            @Override
            public final String toString() {
                return ToStringHelper.appendFlag(new StringBuilder("IsEnabledByBank(value="), value, ')');
            }
        }

        /**
         * Sets isEnabledByUser when handled, which affects only the BY_USER answer; its equality,
         * hashing and toString follow the MerchantEnabled pattern.
         */
        public static final class UserEnabled extends FeatureUpdate {
            public final boolean value;

            @Override
            public final boolean isEnabled() {
                return this.value;
            }

            public UserEnabled(boolean value) {
                super(value);
                this.value = value;
            }

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof UserEnabled)) {
                        return false;
                    } else {
                        UserEnabled other = (UserEnabled)obj;
                        if (this.value != other.value) {
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public int hashCode() {
                boolean flag = this.value;
                byte hash;
                if (flag) {
                    hash = 1;
                } else {
                    hash = 0;
                }

                return hash;
            }

            @Override
            public final String toString() {
                return ToStringHelper.appendFlag(new StringBuilder("IsEnabledByUser(value="), value, ')');
            }
        }
    }
}
