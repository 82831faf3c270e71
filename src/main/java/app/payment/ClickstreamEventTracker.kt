package app.payment

/**
 * Implementation of event tracking for Clickstream analytics
 *
 * @param analyticsRepository instance of repository dedicated to clickstream event transmission
 */
class ClickstreamEventTracker(
    private val analyticsRepository: AnalyticsRepository,
    private val eventBuilder: EventBuilder
) : PaymentEventListener {

    override fun onEvent(clickstreamEvent: ClickstreamEvent) {
        // Every event is built and sent at once, one item per call, with no batching here.
        val listItem = eventBuilder.build(clickstreamEvent)
        analyticsRepository.send(listItem)
    }
}
