/*
 * Runs one OTP request for the scenario and turns the gateway's answer into an OutcomeState on the
 * scenario store.
 */
package app.payment

import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

/**
 * The scenario's OTP step: asks the gateway for a code and posts the answer to the scenario's
 * store; without a connection the posted state retries the same request.
 */
internal suspend fun ReturnScenarioAction(viewModel: ScenarioViewModel, params: CreateOtpSdkUseCaseParams) {
    val store = viewModel.scenarioStore
    // This state is posted before the suspending call, so the store shows Processing while the
    // request runs.
    store.post(OutcomeState.Processing)
    val answer = viewModel.paymentDataStore.api.createOtpWrapped(params.authorization, params.createOtpSdkRequest)
    store.post(
        when (answer) {
            is ContentResponse.Success -> OutcomeState.Success(answer.data)
            is ContentResponse.Failure -> when (answer.errorEntity) {
                is ErrorEntity.ApiError -> OutcomeState.ApiErrorState(answer.errorEntity)
                // The retry lambda reruns this whole function with the same params, so it posts
                // Processing again.
                ErrorEntity.NoInternet -> OutcomeState.NoInternetState { ReturnScenarioAction(viewModel, params) }
                ErrorEntity.TimeOut -> OutcomeState.TimeOutState()
                ErrorEntity.Unknown -> unknownError()
                else -> genericError()
            }
        }
    )
}
