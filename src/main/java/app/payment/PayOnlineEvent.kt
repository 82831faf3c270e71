/*
 * Gives the pay-online request, its success and its failure their reported string values.
 */
package app.payment

/** Analytics events of the pay-online request. */
enum class PayOnlineEvent(override val value: String) : AnalyticsEventType {
    RQ_PAY_ONLINE("RQPayOnline"), RQ_GOOD_PAY_ONLINE("RQGoodPayOnline"), RQ_FAIL_PAY_ONLINE("RQFailPayOnline");
}
