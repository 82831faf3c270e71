package app.payment

/** Analytics events of the session, auth, card-list and plan requests, and of the status screen. */
enum class SPayEvent(override val value: String) : AnalyticsEventType {
    RQ_SESSION_ID("RQSessionId"), RQ_GOOD_SESSION_ID("RQGoodSessionId"), RQ_FAIL_SESSION_ID("RQFailSessionId"),
    RS_GOOD_SESSION_ID("RSGoodSessionId"), RS_FAIL_SESSION_ID("RSFailSessionId"),
    RQ_SDK_AUTH("RQSdkAuth"), RQ_GOOD_SDK_AUTH("RQGoodSdkAuth"), RQ_FAIL_SDK_AUTH("RQFailSdkAuth"),
    RS_GOOD_SDK_AUTH("RSGoodSdkAuth"), RS_FAIL_SDK_AUTH("RSFailSdkAuth"),
    RQ_LIST_CARDS("RQListCardsStartup"), RQ_GOOD_LIST_CARDS("RQGoodListCardsStartup"), RQ_FAIL_LIST_CARDS("RQFailListCardsStartup"),
    RS_GOOD_LIST_CARDS("RSGoodListCardsStartup"), RS_FAIL_LIST_CARDS("RSFailListCardsStartup"),
    RQ_PAYMENT_PLAN_BNPL("RQPaymentPlanBnpl"), RQ_GOOD_PAYMENT_PLAN_BNPL("RQGoodPaymentPlanBnpl"), RQ_FAIL_PAYMENT_PLAN_BNPL("RQFailPaymentPlanBnpl"),
    RS_GOOD_PAYMENT_PLAN_BNPL("RSGoodPaymentPlanBnpl"), RS_FAIL_PAYMENT_PLAN_BNPL("RSFailPaymentPlanBnpl"),
    RQ_CREATE_PAYMENT_PLAN("RQCreatePaymentPlan"), RQ_GOOD_CREATE_PAYMENT_PLAN("RQGoodCreatePaymentPlan"), RQ_FAIL_CREATE_PAYMENT_PLAN("RQFailCreatePaymentPlan"),
    RS_GOOD_CREATE_PAYMENT_PLAN("RSGoodCreatePaymentPlan"), RS_FAIL_CREATE_PAYMENT_PLAN("RSFailCreatePaymentPlan"),
    ST_SAVE_REFRESH("STSaveRefresh"),
    ViewAppeared("LCStatusViewAppeared"), ViewDisappeared("LCStatusViewDisappeared"), Retry("TouchRetry");
}
