/*
 * Drives the fraud deny screen. The verdict's texts are read once, at construction, from the card
 * store's current review, so a later review does not change screenDataFlow. onAction turns the
 * screen's lifecycle events into analytics and sends the back tap to the SDK's result callback.
 */
package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the fraud deny screen does: its appear and disappear events and the way back to the payment methods. */
sealed class FraudDenyAction {
    /**
     * Sent when the screen appears; it is tracked as the deny block view appearing.
     */
    object Start : FraudDenyAction()
    object Stop : FraudDenyAction()
    object DenyClick : FraudDenyAction()
}

/** The fraud deny screen: the texts of the monitor's verdict, its analytics, and the way back to the payment methods. */
internal class FraudDenyViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer) {

    /** The verdict's texts; null when the current state is not a denial that carries them. */
    val screenDataFlow: StateFlow<ScreenData?> = MutableStateFlow(
        when (val verdict = (sPayStorage.cardsFlow.value.reviewState as? OutcomeState.FraudMonReview)?.state) {
            is ReviewStateDeny -> verdict.screenData
            is ReviewStateDenyBlock -> verdict.screenData
            else -> null
        }
    )

    /**
     * Each action does exactly one thing: Start and Stop send an event, and DenyClick sends a
     * result without any analytics.
     */
    fun onAction(action: FraudDenyAction) {
        when (action) {
            FraudDenyAction.Start -> track(SdkViewEvent.LC_DENY_BLOCK_VIEW_APPEARED)
            FraudDenyAction.Stop -> track(SdkViewEvent.LC_DENY_BLOCK_VIEW_DISAPPEARED)
            // Hands ToPaymentMethods to the result callback, which decides where the flow goes
            // next.
            FraudDenyAction.DenyClick -> sPaySdkReducer.onResult(ResultWrapper.ToPaymentMethods)
        }
    }

    /**
     * Every event from this screen goes out with the DENY_BLOCK_VIEW screen and the LC category,
     * so only the event name differs.
     */
    private fun track(event: SdkViewEvent) =
        metricFacade.sendEvent(MetricEvent.AnalyticsEvent(event, ScreenType.DENY_BLOCK_VIEW, EventCategory.LC))
}
