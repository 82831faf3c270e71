/*
 * A payload-free one-shot event: the first getEventIfNotHandled call marks it handled, so
 * EventObserver's callback runs once even when LiveData re-delivers it.
 */
package ru.talvito.boobl.utils

import androidx.lifecycle.Observer

class EmptyEvent {

    var hasBeenHandled: Boolean = false
        private set

    fun getEventIfNotHandled(): EmptyEvent? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            this
        }
    }

    class EventObserver(
        private val onEventUnhandled: () -> Unit
    ) : Observer<EmptyEvent> {
        override fun onChanged(value: EmptyEvent) {
            value.getEventIfNotHandled()?.also { onEventUnhandled() }
        }
    }
}
