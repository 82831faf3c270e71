/*
 * Dagger factory that wraps the ResultCallback from its provider in a new SdkViewImpl on each get,
 * and checks that the result is non-null.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ReducerFactory(
    private val module: SPayModuleBase,
    private val reducerProvider: Provider<ResultCallback>
) : Factory<SdkView> {
    override fun get(): SdkView {
        val reducer = reducerProvider.get()
        val viewModelFactory = SdkViewImpl(reducer)
        return Preconditions.checkNotNullFromProvides(viewModelFactory)
    }
}
