/*
 * Exposes the timer's actions as function properties that a timer can call without knowing the
 * host's type.
 */
package app.payment

/** A view model that runs a timer: what the timer calls on each tick and at its end, and the screen's events. */
interface TimerHost {
    val resetAction: () -> Unit
    val intervalSetter: (Long) -> Unit
    fun onEvent(event: ViewEvent)
}
