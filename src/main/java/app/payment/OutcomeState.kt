/*
 * Gathers every result a payment step can report into one sealed type, so a when over it must
 * handle each case. Objects stand for states without data. CardsLoaded and BnplData extend
 * Success, so a check for Success also matches them.
 */
package app.payment

import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** What a payment step came to: loaded content, an error of some kind, or a screen to show. */
sealed class OutcomeState {
    object Default : OutcomeState()
    object PartsOnly : OutcomeState()
    object Processing : OutcomeState()
    class CardsLoaded(val listOfCards: ListOfCardsResponseBody) : Success(listOfCards)
    class BnplData(val bnplInfo: PaymentPlanBnplResponseBody) : Success(bnplInfo)
    data class ErrorState(val error: Any?) : OutcomeState()
    data class ApiErrorState(val error: ErrorEntity) : OutcomeState()

    /** No connection; retry repeats the step that failed. */
    class NoInternetState(val retry: suspend () -> Unit) : OutcomeState()
    /**
     * A plain class without equals, so two TimeOutState instances are never equal; NoInternetState
     * also compares by identity.
     */
    class TimeOutState : OutcomeState()
    data class OrderScreenData(val sdkStatus: SdkStatus, val shareLink: String? = null) : OutcomeState()
    data class Request(val params: Any?) : OutcomeState()

    /** Loaded content; a loaded card list and a loaded pay-in-parts plan are this under names of their own. */
    open class Success(val data: Any?) : OutcomeState() {
        /**
         * Equality looks only at data: Success(list) equals CardsLoaded(list), since both are
         * Success with the same data.
         */
        override fun equals(other: Any?) = other is Success && other.data == data
        /**
         * A null data hashes to 0 through Kotlin's nullable hashCode, which keeps hashes
         * consistent with equals.
         */
        override fun hashCode() = data.hashCode()
        override fun toString() = "Success(data=$data)"
    }

    data class SuccessState(val data: ListOfCardsResponseBody) : OutcomeState()
    data class ContentState(val mode: HelpersScreenMode) : OutcomeState()
    data class FraudMonReview(val state: Any?) : OutcomeState()
    internal data class UserProfile(val returnScreenType: ReturnScreenType) : OutcomeState()
}
