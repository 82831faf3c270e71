/*
 * Adapts a lambda to a LiveData Observer. Equality follows the wrapped lambda, so two wrappers of
 * the same lambda count as one observer.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FragmentOrderDetailObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Equal only to another Observer that is also a FunctionAdapter whose delegate equals this
     * lambda. Anything else compares false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the delegate, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
