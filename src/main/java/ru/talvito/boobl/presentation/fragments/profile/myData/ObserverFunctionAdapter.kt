/*
 * Wraps a Kotlin function as a lifecycle Observer whose equality and hash follow the wrapped
 * function, so two adapters around one function count as the same observer.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false

    /**
     * Hashes by the wrapped function so hash-based collections agree with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    /**
     * Each new value is passed unchanged to the wrapped function.
     */
    override fun onChanged(value: T) {
        function(value)
    }
}
