/*
 * Keeps the card selection state in one MutableStateFlow and exposes it only as a read-only
 * StateFlow. Every mutator assigns a whole new CardSelectionState, so collectors see each change
 * as a new value.
 */
package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

internal class SPayStorage : CardsRepository {

    val stateFlow: MutableStateFlow<CardSelectionState> = MutableStateFlow(
        value = CardSelectionState(
            outcome = OutcomeState.Default
        )
    )
    val incomeStateFlow: StateFlow<CardSelectionState> = stateFlow.asStateFlow()

    override fun getCardsFlow(): StateFlow<CardSelectionState> = incomeStateFlow

    override fun refreshCards() {
        // Builds a fresh state rather than copying the current one, so every field is replaced,
        // not only the outcome.
        stateFlow.value = CardSelectionState(OutcomeState.Default, null, false)
    }

    /**
     * Returns the whole current state, not just the card.
     */
    override fun getSelectedCard() = incomeStateFlow.value

    override fun selectCard(income: CardSelectionState) {
        stateFlow.value = income
    }

    override fun addCard(income: OutcomeState) {
        // copy keeps the selected card and the other fields, and changes only the outcome.
        stateFlow.value = stateFlow.value.copy(outcome = income)
    }

    override fun selectTool(incomeSelectedCard: ListOfCardsResponseBody.PaymentToolInfo.Tool) {
        stateFlow.value = stateFlow.value.copy(selectedCard = incomeSelectedCard)
    }
}
