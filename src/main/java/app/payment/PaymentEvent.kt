/*
 * An event carries a name and string properties. An EventBuilder turns it into a ListItem, and an
 * AnalyticsRepository sends that item. Both are fun interfaces, so a lambda can stand for either.
 */
package app.payment

/** An analytics event of the payment flow, as the clickstream tracker receives it. */
data class PaymentEvent(val name: String, val properties: Map<String, String> = emptyMap())

/**
 * ClickstreamEvent is an alias, not a new type, so a PaymentEvent value passes wherever a
 * ClickstreamEvent is asked for.
 */
typealias ClickstreamEvent = PaymentEvent

/** Turns an event into its clickstream record. */
fun interface EventBuilder {
    fun build(event: ClickstreamEvent): ListItem
}

/** Sends clickstream records. */
fun interface AnalyticsRepository {
    fun send(item: ListItem)
}
