/*
 * Wraps a payload so that observers of a repeated signal act on it once. The first read of
 * contentIfNotHandled flips hasBeenHandled, and every later read gets null.
 */
package ru.talvito.boobl.utils

/**
 * One-shot signal with a payload: contentIfNotHandled returns the content once and null after
 * that, peekContent returns it whether handled or not.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled: Boolean = false
        private set

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
