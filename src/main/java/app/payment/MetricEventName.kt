/*
 * Names of the profile screen and token revoke events.
 */
package app.payment

/** Analytics events of the profile screen and the token revoke. */
enum class MetricEventName(override val value: String) : AnalyticsEventType {
    /**
     * The strings given are the names the events carry.
     */
    LC_PROFILE_VIEW_APPEARED("LCProfileViewAppeared"), LC_PROFILE_VIEW_DISAPPEARED("LCProfileViewDisappeared"),
    RQ_GOOD_REVOKE_TOKEN_SDK("RQGoodRevokeTokenSdk"), RQ_FAIL_REVOKE_TOKEN_SDK("RQFailRevokeTokenSdk"),
    TOUCH_BACK("TouchBack"), TOUCH_LOG_OUT("TouchLogOut");
}
