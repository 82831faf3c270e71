/*
 * Analytics event names as one type: each object or instance carries the string it reports as, and
 * toString gives that same string.
 */
package app.payment

/**
 * Analytics events of the session, auth, card-list and plan requests, and the status screen's
 * events; open, since FinalScreen carries the screen's final state.
 */
open class SPayEvent(override val value: String) : AnalyticsEventType {
    /**
     * Log lines and string templates show the reported name rather than a class name.
     */
    override fun toString() = value

    /**
     * Each request group has RQ, RQ_GOOD and RQ_FAIL events plus RS_GOOD and RS_FAIL events, and
     * the reported strings follow the same pattern.
     */
    object RQ_SESSION_ID : SPayEvent("RQSessionId"); object RQ_GOOD_SESSION_ID : SPayEvent("RQGoodSessionId"); object RQ_FAIL_SESSION_ID : SPayEvent("RQFailSessionId")
    object RS_GOOD_SESSION_ID : SPayEvent("RSGoodSessionId"); object RS_FAIL_SESSION_ID : SPayEvent("RSFailSessionId")
    object RQ_SDK_AUTH : SPayEvent("RQSdkAuth"); object RQ_GOOD_SDK_AUTH : SPayEvent("RQGoodSdkAuth"); object RQ_FAIL_SDK_AUTH : SPayEvent("RQFailSdkAuth")
    object RS_GOOD_SDK_AUTH : SPayEvent("RSGoodSdkAuth"); object RS_FAIL_SDK_AUTH : SPayEvent("RSFailSdkAuth")
    /**
     * The list-cards strings end in Startup, though the constant names do not.
     */
    object RQ_LIST_CARDS : SPayEvent("RQListCardsStartup"); object RQ_GOOD_LIST_CARDS : SPayEvent("RQGoodListCardsStartup"); object RQ_FAIL_LIST_CARDS : SPayEvent("RQFailListCardsStartup")
    object RS_GOOD_LIST_CARDS : SPayEvent("RSGoodListCardsStartup"); object RS_FAIL_LIST_CARDS : SPayEvent("RSFailListCardsStartup")
    object RQ_PAYMENT_PLAN_BNPL : SPayEvent("RQPaymentPlanBnpl"); object RQ_GOOD_PAYMENT_PLAN_BNPL : SPayEvent("RQGoodPaymentPlanBnpl"); object RQ_FAIL_PAYMENT_PLAN_BNPL : SPayEvent("RQFailPaymentPlanBnpl")
    object RS_GOOD_PAYMENT_PLAN_BNPL : SPayEvent("RSGoodPaymentPlanBnpl"); object RS_FAIL_PAYMENT_PLAN_BNPL : SPayEvent("RSFailPaymentPlanBnpl")
    object RQ_CREATE_PAYMENT_PLAN : SPayEvent("RQCreatePaymentPlan"); object RQ_GOOD_CREATE_PAYMENT_PLAN : SPayEvent("RQGoodCreatePaymentPlan"); object RQ_FAIL_CREATE_PAYMENT_PLAN : SPayEvent("RQFailCreatePaymentPlan")
    object RS_GOOD_CREATE_PAYMENT_PLAN : SPayEvent("RSGoodCreatePaymentPlan"); object RS_FAIL_CREATE_PAYMENT_PLAN : SPayEvent("RSFailCreatePaymentPlan")
    object ST_SAVE_REFRESH : SPayEvent("STSaveRefresh")
    object ViewAppeared : SPayEvent("LCStatusViewAppeared"); object ViewDisappeared : SPayEvent("LCStatusViewDisappeared"); object Retry : SPayEvent("TouchRetry")
    /**
     * This is a class, not an object: each final screen event is a new instance holding its state,
     * while its value is always FinalScreen. With no equals override, two separate instances never
     * compare equal.
     */
    internal class FinalScreen(val finalScreenState: SPayViewModel.LoadState) : SPayEvent("FinalScreen")
}
