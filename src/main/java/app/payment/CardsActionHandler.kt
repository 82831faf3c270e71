package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

class CardsActionHandler @Inject constructor(
    private val sPayRepository: WrappedPaymentApi,
    private val sPaySdkReducer: ResultCallback,
    private val fraudMonResultHandler: FraudMonResultHandler
) : CoroutineEmitter<GetPaymentTokenWithOrderIdUseCaseRequestParams>() {

    override suspend fun doEmit(data: GetPaymentTokenWithOrderIdUseCaseRequestParams, dispatcher: CoroutineDispatcher) {
        // SupervisorJob detaches this work from the caller's job, so a failure inside does not
        // cancel the parent scope.
        withContext(dispatcher + SupervisorJob()) {
            executeAction(data, dispatcher)
        }
    }

    /**
     * Asks the gateway for the order's payment token. A fraud-monitor verdict on the request goes
     * to its handler, any other failure back to the payment methods; the token itself is not kept.
     */
    private suspend fun executeAction(data: GetPaymentTokenWithOrderIdUseCaseRequestParams, dispatcher: CoroutineDispatcher) {
        val response = sPayRepository.getPaymentTokenWithOrderIdWrapped(data.authorization, data.paymentTokenWithOrderIdRequestBody)
        val error = (response as? ContentResponse.Failure)?.error ?: return
        val verdict = (error as? ErrorEntity.BadRequest)?.verdict
        if (verdict != null) fraudMonResultHandler.handle(verdict) else sPaySdkReducer.onResult(ResultWrapper.ToPaymentMethods)
    }
}
