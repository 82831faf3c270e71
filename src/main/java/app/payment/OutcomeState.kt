package app.payment

import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** What a payment step came to: loaded content, an error of some kind, or a screen to show. */
sealed class OutcomeState {
    object Default : OutcomeState()
    object PartsOnly : OutcomeState()
    object Processing : OutcomeState()
    data class CardsLoaded(val listOfCards: ListOfCardsResponseBody) : OutcomeState()
    data class BnplData(val bnplInfo: PaymentPlanBnplResponseBody) : OutcomeState()
    data class ErrorState(val error: Any?) : OutcomeState()
    data class ApiErrorState(val error: ErrorEntity) : OutcomeState()

    /** No connection; retry repeats the step that failed. */
    class NoInternetState(val retry: suspend () -> Unit) : OutcomeState()
    class TimeOutState : OutcomeState()
    data class OrderScreenData(val sdkStatus: SdkStatus, val shareLink: String? = null) : OutcomeState()
    data class Request(val params: Any?) : OutcomeState()
    data class Success(val data: Any?) : OutcomeState()
    data class SuccessState(val data: ListOfCardsResponseBody) : OutcomeState()
    data class ContentState(val mode: HelpersScreenMode) : OutcomeState()
    data class FraudMonReview(val state: Any?) : OutcomeState()
    internal data class UserProfile(val returnScreenType: ReturnScreenType) : OutcomeState()
}
