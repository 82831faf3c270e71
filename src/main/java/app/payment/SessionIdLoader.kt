/*
 * Runs one session-id request for the SessionViewModel and reports it through model.results. It
 * first posts a loading event, then fetches content using the config's getIpUrl, then calls the
 * API. The API result becomes either a SessionIdEvent or an OutcomeEvent, and that event is always
 * posted last.
 */
package app.payment

import app.payment.BnplFeatureHandlerImpl.FeatureUpdate
import app.payment.OutcomeState.*
import kotlinx.coroutines.CoroutineDispatcher
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

internal class SessionIdLoader(
    private val model: SessionViewModel,
    private val request: GetSessionIdWithOrderIdUseCaseRequestParams,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun load() {
        model.results.postEvent(
            SdkLibEvent.ProcessEvent(ProcessStage.Loading(0))
        )
        // The URL is null when there is no config or no schemas, and it is still passed to
        // fetchContent.
        model.configProvider.config()?.schemas?.getIpUrl
            .also {
                model.configRepository.fetchContent(it)
            }
        val result = model.api.getSessionIdWithOrderIdWrapped(
            request.authorization,
            request.sessionIdWithOrderIdRequestBody
        ).run {
            when (this) {
                is ContentResponse.Success -> {
                    // A success without data throws NullPointerException here, before the cache is
                    // cleared.
                    val body = this.data!!
                    model.dataStore.clearCache()
                    model.featureRegistry[FeatureTag.BNPL]?.handleEvent(
                        FeatureUpdate.BankEnabled(body.isBnplEnabled ?: false)
                    )
                    SdkLibEvent.SessionIdEvent(body)
                }
                is ContentResponse.Failure -> {
                    SdkLibEvent.OutcomeEvent(
                        when (this.error) {
                            is ErrorEntity.ApiError -> ApiErrorState(this.error)
                            // The no-internet state carries a retry action that emits the same
                            // request again on the same dispatcher.
                            ErrorEntity.NoInternet -> NoInternetState {
                                model.emit(request, dispatcher)
                            }
                            ErrorEntity.TimeOut -> TimeOutState()
                            ErrorEntity.Unknown -> unknownError()
                            else -> genericError()
                        }
                    )
                }
            }
        }
        model.results.postEvent(result)
    }
}
