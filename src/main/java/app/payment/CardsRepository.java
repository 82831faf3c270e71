package app.payment;

import kotlinx.coroutines.flow.StateFlow;

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody;

/**
 * Holds the card state as a StateFlow along with the current selection, and accepts card
 * additions, refreshes and tool selection.
 */
public interface CardsRepository {

    StateFlow<CardState> getCardsFlow();
    void selectCard(CardState card);

    CardState getSelectedCard();
    void addCard(CardInfo card);
    void refreshCards();
    void selectTool(ListOfCardsResponseBody.PaymentToolInfo.Tool tool);

}
