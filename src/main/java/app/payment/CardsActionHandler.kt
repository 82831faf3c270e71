package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class CardsActionHandler @Inject constructor(
    private val sPayRepository: WrappedPaymentApi,
    private val sPaySdkReducer: ResultCallback,
    private val fraudMonResultHandler: FraudMonResultHandler
) : CoroutineEmitter<PaymentTokenWithOrderIdParams>() {

    override suspend fun doEmit(data: PaymentTokenWithOrderIdParams, dispatcher: CoroutineDispatcher) {
        // SupervisorJob detaches this work from the caller's job, so a failure inside does not
        // cancel the parent scope.
        withContext(dispatcher + SupervisorJob()) {
            executeAction(data, dispatcher)
        }
    }

}
