/*
 * Wraps a plain Kotlin function as a lifecycle Observer, passing each changed value straight to
 * it.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import androidx.lifecycle.Observer

private class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
