/*
 * Turns one list-of-cards request into OutcomeState emissions on a flow collector. emitOutcome
 * checks network availability through the use case's state holder, then calls the wrapped API with
 * the params' authorization and body. A Success becomes a SuccessState holding the cards body, and
 * each failure kind becomes its matching error state.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

class ListOfCardsFlow2 (
    private val repository: CardsByPurchaseUseCase,
    private val params: PurchaseCardsParams
){
    suspend fun emitOutcome(collector: FlowCollector<OutcomeState>) {
        if (!repository.stateHolder.isNetworkAvailable()) {
            val noNetwork = NetworkError.NoNetwork(0)
            collector.emit(OutcomeState.ErrorState(noNetwork))
        }

        // Failures arrive as ContentResponse.Failure values, and the inner when on their
        // ErrorEntity picks which state to emit.
        when (val data = repository.api.getListOfCardsWithPurchaseWrapped(authorization = params.authorization, body = params.body)) {
            is ContentResponse.Failure -> when (val error = data.error) {
                is ErrorEntity.ApiError -> collector.emit(OutcomeState.ApiErrorState(error))
                // TimeOut and Unknown are matched as objects; any other error kind reaches the
                // else branch and becomes a general error.
                ErrorEntity.TimeOut -> collector.emit(OutcomeState.TimeOutState())
                ErrorEntity.Unknown -> collector.emit(ErrorFactory.unknownError())
                else -> collector.emit(
                    ErrorFactory.generalError(),
                )
            }

            is ContentResponse.Success -> collector.emit(
                OutcomeState.SuccessState(data.data as ListOfCardsResponseBody),)
        }
    }
}
