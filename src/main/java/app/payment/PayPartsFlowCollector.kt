/*
 * Emits OutcomeState values for a pay-in-parts plan request. It uses the stored pay-parts status
 * to choose between the parts plan endpoint and the BNPL plan endpoint. It then maps the wrapped
 * response to a plan data, API error, timeout or fallback error state.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector
import spay.sdk.domain.model.PayPartsStatus
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

suspend fun FlowCollector<OutcomeState>.collectPayParts(
    source: PayPartsRepositoryHolder,
    params: PayPartsParams
) {
    if (!source.dataStore.isUserAuthorized()) {
        val error = PayPartsState.InternalServiceError(0)
        val result = OutcomeState.ErrorState(error)
        emit(result)
    }
    val payPartsStatus = source.dataStore.getPayPartsStatus()
    // PARTS_START_PAY or ONLY_PARTS_PAY selects getPartsPaymentPlanWrapped; any other status value
    // selects getPaymentBnplPlanWrapped.
    val isEqualsStatus = (payPartsStatus == PayPartsStatus.PARTS_START_PAY
            || payPartsStatus == PayPartsStatus.ONLY_PARTS_PAY)
    val response = source.paymentApi.run {
        when {
            !isEqualsStatus -> {
                getPaymentBnplPlanWrapped(
                    authorization = params.authorization,
                    requestBody = params.requestBody
                )
            }

            else -> {
                getPartsPaymentPlanWrapped(
                    authorization = params.authorization,
                    requestBody = params.requestBody
                )
            }
        }
    }
    // Success casts data to PaymentPlanBnplResponseBody with !!, so null data throws. An ApiError
    // keeps its entity, Unknown goes through parseError, TimeOut becomes TimeOutState and any
    // other error becomes NonUsualError.
    val outcome = when (response) {
        is ContentResponse.Success -> OutcomeState.BnplData(response.data!! as PaymentPlanBnplResponseBody)
        is ContentResponse.Failure -> {
            val errorEntity = response.error
            if (errorEntity is ErrorEntity.ApiError) OutcomeState.ApiErrorState(errorEntity)
            else when (errorEntity) {
                ErrorEntity.Unknown -> parseError()
                ErrorEntity.TimeOut -> OutcomeState.TimeOutState()
                else -> NonUsualError()
            }
        }
    }
    emit(outcome)
}
