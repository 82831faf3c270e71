package app.payment;

public interface BnplFeatureState {



    void setBankAuthEnabled(boolean isEnabled);

    boolean isBankAuthEnabled();

    void setRefreshAuthEnabled(boolean isEnabled);

    boolean isRefreshAuthEnabled();

    void setBiometricAuthEnabled(boolean isEnabled);

    boolean isBiometricAuthEnabled();

    void clearAuth();

    boolean isAuthRequired();

    /**
     * Null means no auth decision is pending.
     */
    Boolean getPendingAuth();

    void resetAuth();

    void startAuth();

    boolean isAuthInProgress();

    /** The refresh token the session signs in with; null without one. */
    String getRefreshToken();

    enum AuthMethod {
        AUTH_BY_BANK, AUTH_BY_REFRESH, BIOMETRIC_AUTH, ALL
    }

    final class BnplFeatureStateUtils {
        /**
         * True only when isAuthRequired is true and no pending auth is set.
         */
        public static boolean needsAuth(BnplFeatureState state) {
            return state.isAuthRequired() && state.getPendingAuth() == null;
        }
    }


}
