/*
 * Runs the callback with an Event's content only when contentIfNotHandled is non-null.
 */
package ru.talvito.boobl.utils

import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit
) : Observer<Event<out T>> {
    override fun onChanged(value: Event<out T>) {
        value.contentIfNotHandled?.let { data ->
            onEventUnhandledContent(data)
        }
    }
}
