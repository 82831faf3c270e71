/*
 * Wraps a ListOfCardsFlow in a cold flow. The ListOfCardsFlow is built from this use case's
 * dependencies, the order parameters and the dispatcher, and is created and collected again for
 * each collector.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OutcomeStateFlowUseCase @Inject constructor(
    val sPayRepository: WrappedPaymentApi,
    val sPayDataContract: SpayDataStore,
    val sPaySdkReducer: ResultCallback
) : UseCase<OrderCardsParams, Flow<OutcomeState>>() {

    override fun execute(
        params: OrderCardsParams,
        dispatcher: CoroutineDispatcher
    ) = flow {
        ListOfCardsFlow(this@OutcomeStateFlowUseCase, params, dispatcher).collect(this)
    }
}
