/*
 * Gives analytics event names as typed values: each constant wraps its reported string in Named,
 * so callers pass an AnalyticsEventType and the reporting side reads value. The constants share
 * prefixes LC, RQ, RS and Touch, and the card list, payment order and payment token calls each get
 * a request group and a response group. BaseRepository.parseResponse takes one RS good and one RS
 * fail constant and reports exactly one of them per reply.
 */
package app.payment

/**
 * An analytics event name; value is the exact string reported. The constants are the events
 * that are not grouped in one of the named enums.
 */
interface AnalyticsEventType {
    /**
     * The exact string sent with the event; Named also returns it from toString, so logging or
     * string templates print the same text.
     */
    val value: String

    /**
     * Plain wrapper that does not override equals, so two Named built from the same text are
     * different objects; compare by value or reuse the shared constants.
     */
    class Named(override val value: String) : AnalyticsEventType {
        override fun toString() = value
    }

    companion object {
        @JvmField val LC_FAIL_BIO_AUTH: AnalyticsEventType = Named("LCFailBioAuth")
        @JvmField val LC_GOOD_BIO_AUTH: AnalyticsEventType = Named("LCGoodBioAuth")
        @JvmField val LC_PAY_BNPL_AVAILABLE: AnalyticsEventType = Named("LCPayBnplAvailable")
        @JvmField val LC_PAY_BNPL_UNAVAILABLE: AnalyticsEventType = Named("LCPayBnplUnavailable")
        @JvmField val LC_STATUS_ERROR_VIEW_APPEARED: AnalyticsEventType = Named("LCStatusErrorViewAppeared")
        @JvmField val LC_STATUS_IN_PROGRESS_VIEW_APPEARED: AnalyticsEventType = Named("LCStatusInProgressViewAppeared")
        @JvmField val LC_STATUS_SUCCESS_VIEW_APPEARED: AnalyticsEventType = Named("LCStatusSuccessViewAppeared")
        @JvmField val LC_STATUS_VIEW_DISAPPEARED: AnalyticsEventType = Named("LCStatusViewDisappeared")
        @JvmField val LC_WEB_VIEW_APPEARED: AnalyticsEventType = Named("LCWebViewAppeared")
        @JvmField val LC_WEB_VIEW_DISAPPEARED: AnalyticsEventType = Named("LCWebViewDisappeared")
        /**
         * Each call group follows one pattern: a plain RQ event, then RQ good and RQ fail, then RS
         * good and RS fail.
         */
        @JvmField val RQ_LIST_CARDS: AnalyticsEventType = Named("RQListCards")
        @JvmField val RQ_GOOD_LIST_CARDS: AnalyticsEventType = Named("RQGoodListCards")
        @JvmField val RQ_FAIL_LIST_CARDS: AnalyticsEventType = Named("RQFailListCards")
        @JvmField val RS_GOOD_LIST_CARDS: AnalyticsEventType = Named("RSGoodListCards")
        @JvmField val RS_FAIL_LIST_CARDS: AnalyticsEventType = Named("RSFailListCards")
        @JvmField val RQ_PAYMENT_ORDER: AnalyticsEventType = Named("RQPaymentOrder")
        @JvmField val RQ_GOOD_PAYMENT_ORDER: AnalyticsEventType = Named("RQGoodPaymentOrder")
        @JvmField val RQ_FAIL_PAYMENT_ORDER: AnalyticsEventType = Named("RQFailPaymentOrder")
        @JvmField val RS_GOOD_PAYMENT_ORDER: AnalyticsEventType = Named("RSGoodPaymentOrder")
        @JvmField val RS_FAIL_PAYMENT_ORDER: AnalyticsEventType = Named("RSFailPaymentOrder")
        @JvmField val RQ_PAYMENT_TOKEN: AnalyticsEventType = Named("RQPaymentToken")
        @JvmField val RQ_GOOD_PAYMENT_TOKEN: AnalyticsEventType = Named("RQGoodPaymentToken")
        @JvmField val RQ_FAIL_PAYMENT_TOKEN: AnalyticsEventType = Named("RQFailPaymentToken")
        @JvmField val RS_GOOD_PAYMENT_TOKEN: AnalyticsEventType = Named("RSGoodPaymentToken")
        @JvmField val RS_FAIL_PAYMENT_TOKEN: AnalyticsEventType = Named("RSFailPaymentToken")
        @JvmField val TOUCH_BACK: AnalyticsEventType = Named("TouchBack")
        @JvmField val TOUCH_SHARE: AnalyticsEventType = Named("TouchShare")
    }
}
