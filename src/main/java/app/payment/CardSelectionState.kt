/*
 * Immutable screen state; use copy() to change a field. The getters state and reviewState both
 * return outcome, and tool returns selectedCard.
 */
package app.payment

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** The card screen's state: the outcome to show and the tool chosen. */
data class CardSelectionState(
    val outcome: OutcomeState,
    val selectedCard: ListOfCardsResponseBody.PaymentToolInfo.Tool? = null,
    val isLegacy: Boolean = false,
    val updateCardLogo: Boolean = false,
) {
    val state: OutcomeState get() = outcome
    val reviewState: OutcomeState get() = outcome
    val tool: ListOfCardsResponseBody.PaymentToolInfo.Tool? get() = selectedCard
}
