/*
 * Lists three analytics events; each constant carries a fixed string that getValue returns for
 * reporting.
 */
package app.payment;

public enum AnalyticsEvent implements AnalyticsEventType {

    TOUCH_TO_PAYMENT_METHODS_BUTTON("TouchToPaymentMethodsButton"),
    LC_DENY_VIEW_APPEARED("LCDenyViewAppeared"),
    LC_DENY_VIEW_DISAPPEARED("LCDenyViewDisappeared");

    /**
     * Set once per constant by the constructor and returned unchanged by getValue.
     */
    public final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
