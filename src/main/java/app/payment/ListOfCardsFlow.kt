/*
 * Requests the list of cards for an order and turns the repository's response into OutcomeState
 * emissions on the caller's collector.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

internal class ListOfCardsFlow(
    private val repository: OutcomeStateFlowUseCase,
    private val request: OrderCardsParams,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun collect(collector: FlowCollector<OutcomeState>) {
        if (!repository.sPayDataContract.isLoading()) {
            collector.emit(OutcomeState.ErrorState(NetworkError.Code(0)))
        }
        when (val response = repository.sPayRepository.getListOfCardsWithOrderIdWrapped(
            authorization = request.authorization,
            body = request.body,
        )) {
            is ContentResponse.Failure -> when (val errorEntity = response.error) {
                is ErrorEntity.ApiError -> collector.emit(OutcomeState.ApiErrorState(errorEntity))
                // The no-internet state carries a retry action that runs the use case again with
                // the same request and dispatcher.
                ErrorEntity.NoInternet -> collector.emit(OutcomeState.NoInternetState {
                    repository.execute(
                        params = request,
                        dispatcher = dispatcher
                    )
                })
                ErrorEntity.TimeOut -> collector.emit(OutcomeState.TimeOutState())
                ErrorEntity.Unknown -> collector.emit(ErrorFactory.unknownError())
                else -> collector.emit(ErrorFactory.genericError())
            }
            is ContentResponse.Success -> response.data?.let {
                collector.emit(
                    value = OutcomeState.CardsLoaded(it),
                )
            }
        }
    }
}
