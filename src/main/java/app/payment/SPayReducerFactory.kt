/*
 * A Dagger factory for ResultCallback. Each get() resolves the cards repository, data store and
 * metric facade providers in that order, passes them to AppModule.provideSPaySdkReducer, and
 * rejects a null result.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SPayReducerFactory(
    val module: AppModule,
    val sPayStorage: Provider<CardsRepository>,
    val sPayDataContract: Provider<SpayDataStore>,
    val metricFacade: Provider<MetricFacade>
) : Factory<ResultCallback> {

    override fun get(): ResultCallback = Preconditions.checkNotNullFromProvides(
        module.provideSPaySdkReducer(
            sPayStorage.get(),
            sPayDataContract.get(),
            metricFacade.get()
        )
    )
}
