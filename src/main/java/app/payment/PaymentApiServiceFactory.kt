/*
 * Supplies the payment API service to the dependency graph and picks its implementation from the
 * global environment index on every get call. The chosen service is passed through Dagger's
 * not-null check before it is returned.
 */
package app.payment

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PaymentApiServiceFactory(
    private val module: AppModule,
    private val contextProvider: Provider<Context>,
    private val lazyNetworkModuleProvider: Provider<LazyNetworkModule>,
    private val hashUtilityProvider: Provider<HashUtility>,

    ) : Factory<PaymentApiService> {

    /**
     * Builds a new service on each call; nothing is cached here.
     */
    override fun get(): PaymentApiService {
        // All three providers are resolved before the branch, so each is called even when its
        // value goes unused.
        val context = contextProvider.get()
        val lazyNetworkModule = lazyNetworkModuleProvider.get()
        val hashUtility = hashUtilityProvider.get()

        // Environment index 5 uses the context based implementation, every other one the network one
        return Preconditions.checkNotNullFromProvides(
            if (EnvironmentIndex.environment == 5)
                LocalPaymentApiService(context, hashUtility)
            else PaymentApiServiceImpl(lazyNetworkModule)
        )
    }
}
