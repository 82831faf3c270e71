/*
 * Takes the SDK's analytics events under five method names. All of them write the event to the
 * debug log.
 */
package app.payment

import android.content.Context
import timber.log.Timber

/**
 * Takes the SDK's analytics events: each one is written to the log.
 */
class MetricFacade(
    private val context: Context?,
    private val featuresHandler: ProcessParameterRegistry?,
    private val dataStore: SpayDataStore?,
    private val appNameUtil: Any?,
) {
    /**
     * Logs the event's toString at debug level; nothing else is done with it.
     */
    fun trackEvent(event: MetricEvent) {
        Timber.d("metric: %s", event)
    }

    fun send(event: MetricEvent) = trackEvent(event)

    fun sendEvent(event: MetricEvent) = trackEvent(event)

    fun track(event: MetricEvent) = trackEvent(event)

    fun log(event: MetricEvent) = trackEvent(event)
}
