/*
 * A Dagger factory that builds a ClearSdkUtil by taking a value from each of four providers and
 * passing them to the module's getSessionHandler.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PaymentSessionFactory(
    private val module: PaymentAppModule,
    private val dataContractProvider: Provider<SpayDataStore>,
    private val sPayStorageProvider: Provider<CardsRepository>,
    private val featuresHandlerProvider: Provider<ProcessParameterRegistry>,
    private val authHandlerProvider: Provider<BnplFeatureState>
) : Factory<ClearSdkUtil> {

    /**
     * The providers are queried on every get call, and a null from the module throws
     * NullPointerException here.
     */
    override fun get(): ClearSdkUtil = Preconditions.checkNotNullFromProvides(
        module.getSessionHandler(
            dataContractProvider.get(),
            sPayStorageProvider.get(),
            featuresHandlerProvider.get(),
            authHandlerProvider.get()
        )
    )

}
