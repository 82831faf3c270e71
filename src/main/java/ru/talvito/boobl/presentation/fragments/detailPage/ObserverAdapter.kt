/*
 * Wraps a plain lambda as a LiveData Observer, forwarding each onChanged value straight to it
 * unchanged.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (t: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        // the call delegated to the origin lambda
        function(p0)
    }

    /**
     * Two adapters are equal, and hash alike, when they wrap the same lambda, so separate wrappers
     * around one function count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
