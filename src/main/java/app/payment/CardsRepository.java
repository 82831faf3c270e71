package app.payment;

import kotlinx.coroutines.flow.StateFlow;

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

/**
 * Holds the card state as a StateFlow along with the current selection, and accepts card
 * additions, refreshes and tool selection.
 */
public interface CardsRepository {

    StateFlow<CardSelectionState> getCardsFlow();
    void selectCard(CardSelectionState card);

    CardSelectionState getSelectedCard();
    void addCard(OutcomeState card);
    void refreshCards();
    void selectTool(ListOfCardsResponseBody.PaymentToolInfo.Tool tool);

    /** The card chosen so far, which the card list marks as selected; null when none is. */
    default ListOfCardsResponseBody.PaymentToolInfo.Tool getCardsOrder() {
        return getSelectedCard().getSelectedCard();
    }

}
