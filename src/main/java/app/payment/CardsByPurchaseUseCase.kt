/*
 * Returns a cold flow: nothing runs until the flow is collected, and then ListOfCardsFlow2 emits
 * outcomes for the given params. NetworkStateHolder is held on the use case, which
 * ListOfCardsFlow2 receives.
 */
package app.payment

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Loads the card list of a purchase, as a flow of outcomes. */
class CardsByPurchaseUseCase(val api: WrappedPaymentApi, val stateHolder: NetworkStateHolder) :
    UseCase<PurchaseCardsParams, Flow<OutcomeState>>() {
    /**
     * flowOn moves the upstream emission to the given dispatcher, while the collector keeps its
     * own context.
     */
    override fun execute(params: PurchaseCardsParams, dispatcher: CoroutineDispatcher): Flow<OutcomeState> =
        flow { ListOfCardsFlow2(this@CardsByPurchaseUseCase, params).emitOutcome(this) }.flowOn(dispatcher)
}

/** Whether the device has a network. */
class NetworkStateHolder(private val context: Context) {
    /**
     * activeNetworkInfo is deprecated on newer Android versions, hence the suppression; no active
     * network gives false.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
