package app.payment

import android.content.Context
import timber.log.Timber

/**
 * Collects the SDK's analytics events: each one is logged and kept, in order, for the reporter.
 */
class MetricFacade(
    private val context: Context?,
    private val featuresHandler: ProcessParameterRegistry?,
    private val dataStore: SpayDataStore?,
    private val appNameUtil: Any?,
) {
    private val tracked = mutableListOf<MetricEvent>()

    /** The events tracked so far, oldest first. */
    val events: List<MetricEvent> get() = synchronized(tracked) { tracked.toList() }

    fun trackEvent(event: MetricEvent) {
        synchronized(tracked) { tracked.add(event) }
        Timber.d("metric: %s", event)
    }

    fun send(event: MetricEvent) = trackEvent(event)

    fun sendEvent(event: MetricEvent) = trackEvent(event)

    fun track(event: MetricEvent) = trackEvent(event)

    fun log(event: MetricEvent) = trackEvent(event)
}
