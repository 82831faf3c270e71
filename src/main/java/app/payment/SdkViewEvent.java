package app.payment;

/**
 * Analytics event types for SDK view interactions; each constant carries the exact string getValue
 * returns, for example TOUCH_CLOSE_SDK_BUTTON gives "TouchCloseSdkButton".
 */
public enum SdkViewEvent implements AnalyticsEventType {
    TOUCH_CLOSE_SDK_BUTTON("TouchCloseSdkButton"),
    LC_DENY_BLOCK_VIEW_APPEARED("LCDenyBlockViewAppeared"),
    LC_DENY_BLOCK_VIEW_DISAPPEARED("LCDenyBlockViewDisappeared");
    
    public final String value;

    private SdkViewEvent(final String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
