/*
 * The flow is cold: nothing is sent until it is collected. On collection, collectPayParts emits
 * into it using this holder's gateway and data store.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Loads the pay-in-parts plan through the gateway, as a flow of one outcome. */
class PayPartsRepositoryHolder(val paymentApi: WrappedPaymentApi, val dataStore: SpayDataStore) {
    /**
     * flowOn moves only the emitting side to the dispatcher; the collector keeps its own context.
     */
    fun paymentPlan(params: PayPartsParams, dispatcher: CoroutineDispatcher): Flow<OutcomeState> =
        flow { collectPayParts(this@PayPartsRepositoryHolder, params) }.flowOn(dispatcher)
}
