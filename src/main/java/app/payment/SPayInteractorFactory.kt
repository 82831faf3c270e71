/*
 * Dagger factory that builds a SessionViewModel from six providers. Every call to get resolves
 * each provider again and constructs a new view model, so no instance is cached here.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SPayInteractorFactory(
    val module: AppModule,
    val sPayRepositoryProvider: Provider<WrappedPaymentApi>,
    commonRepositoryProvider: CommonRepositoryFactory,
    val sPaySdkReducerProvider: Provider<ResultCallback>,
    val sPayDataContractProvider: Provider<SpayDataStore>,
    val featuresHandlerProvider: Provider<ProcessParameterRegistry>,
    val sPaySdkConfigRepositoryProvider: Provider<SdkConfigStore>,
) : Factory<SessionViewModel> {

    /**
     * Compiles only because CommonRepositoryFactory is a Provider of ConfigRepository; the
     * property widens it to that interface.
     */
    val commonRepositoryProvider: Provider<ConfigRepository> = commonRepositoryProvider

    override fun get(): SessionViewModel {
        val sPayRepository = sPayRepositoryProvider.get()
        val commonRepository = commonRepositoryProvider.get()
        val sPaySdkReducer = sPaySdkReducerProvider.get()
        val sPayDataContract = sPayDataContractProvider.get()
        val featuresHandler = featuresHandlerProvider.get()
        val sPaySdkConfigRepository = sPaySdkConfigRepositoryProvider.get()
        // Dagger's precondition throws if the value is null; a constructor call never returns
        // null, so here it always passes the view model through.
        return Preconditions.checkNotNullFromProvides(
            SessionViewModel(
                sPayRepository,
                commonRepository,
                sPaySdkReducer,
                sPayDataContract,
                featuresHandler,
                sPaySdkConfigRepository
            )
        )
    }
}
