/*
 * The event type MetricFacade takes.
 */
package app.payment

/** An event handed to MetricFacade. */
sealed class MetricEvent {
    /**
     * Only event, screen and category are required. Status, error code and reason default to
     * absent or empty.
     */
    data class AnalyticsEvent(
        val event: AnalyticsEventType,
        val screenName: ScreenType,
        val category: EventCategory,
        val statusCode: Int? = null,
        val errorCode: String? = null,
        val reason: Map<String, String> = emptyMap(),
    ) : MetricEvent()
}
