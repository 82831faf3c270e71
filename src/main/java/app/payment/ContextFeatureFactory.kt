/*
 * Dagger factory for the BnplFeatureState binding: each get call takes fresh values from both
 * providers and wraps them in a new FeaturesHolder.
 */
package app.payment

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ContextFeatureFactory(
    private val module: ContextModule,
    private val contextProvider: Provider<Context>,
    private val featuresHandlerProvider: Provider<ProcessParameterRegistry>
) : Factory<BnplFeatureState> {
    public override fun `get`(): BnplFeatureState  {
        val context = contextProvider.get()
        val featuresHandler = featuresHandlerProvider.get()
        // A new holder is built on every call, so this factory itself keeps no instance between
        // calls.
        return Preconditions.checkNotNullFromProvides(
                FeaturesHolder(context, featuresHandler)
            ) as BnplFeatureState
    }
}
