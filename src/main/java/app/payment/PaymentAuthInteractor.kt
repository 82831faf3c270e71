/*
 * Sends a payment authorization request through WrappedPaymentApi and maps the wrapped response to
 * an OutcomeState. The order-id body wins when both bodies are given. With neither body, no
 * request is made and a generic error is returned. Success carries the response data, and a
 * failure maps by error kind to an API error, a timeout, an unknown error or a generic error.
 */
package app.payment

import javax.inject.Inject
import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody
import spay.sdk.domain.model.response.AuthResponseBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import timber.log.Timber

class PaymentAuthInteractor @Inject constructor(private val sPayRepository: WrappedPaymentApi) {

    suspend fun authorize(
        authWithPurchaseBody: AuthWithPurchaseRequestBody?,
        authWithOrderIdBody: AuthWithOrderIdRequestBody?,
        authType: String?,
    ): OutcomeState {
        return when {
            authWithOrderIdBody != null -> mapAuthResponse(sPayRepository.authWithOrderIdWrapped(authType, authWithOrderIdBody))
            authWithPurchaseBody != null -> mapAuthResponse(sPayRepository.authWithPurchaseWrapped(authType, authWithPurchaseBody))
            else -> {
                Timber.e("something wrong with request params")
                ErrorFactory.genericError()
            }
        }
    }

    companion object {
        /**
         * checkNotNull throws IllegalStateException when a Success arrives with null data, instead
         * of producing an error state.
         */
        private fun mapAuthResponse(response: ContentResponse<AuthResponseBody>): OutcomeState {
            return when (response) {
                is ContentResponse.Success -> OutcomeState.Success(checkNotNull(response.data))
                is ContentResponse.Failure -> {
                    // Any ErrorEntity other than the three listed falls back to the generic error.
                    when (val error = response.error) {
                        is ErrorEntity.ApiError -> OutcomeState.ApiErrorState(error)
                        is ErrorEntity.TimeOut -> OutcomeState.TimeOutState()
                        is ErrorEntity.Unknown -> ErrorFactory.unknownError()
                        else -> ErrorFactory.genericError()
                    }
                }
            }
        }
    }
}
