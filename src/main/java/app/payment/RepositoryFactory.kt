/*
 * Dagger factory for SPayHandlerBundle. Each get takes one value from each of the four providers
 * and passes them to the bundle in the order repository, reducer, auth handler, cookie handler. It
 * then checks that the bundle is non-null.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SPayHandlerBundleFactory(
    private val module: AppModule,
    private val repositoryProvider: Provider<SPayRepository>,
    private val reducerProvider: Provider<ResultCallback>,
    private val authHandlerProvider: Provider<BnplFeatureState>,
    private val cookieHandlerProvider: Provider<ReporterApi>
) : Factory<SPayHandlerBundle> {
    override fun get(): SPayHandlerBundle {
        val repo = repositoryProvider.get()
        val reducer = reducerProvider.get()
        val authHandler = authHandlerProvider.get()
        val cookieHandler = cookieHandlerProvider.get()

        val handlerBundle = SPayHandlerBundle(
            repo, reducer, authHandler, cookieHandler
        )
        return Preconditions.checkNotNullFromProvides(handlerBundle)
    }
}
