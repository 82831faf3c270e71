/*
 * clear runs two steps in order: it resets the data store, then refreshes the cards.
 */
package app.payment

/** Clears what the SDK holds for a session: its data and the chosen card. */
class ClearSdkUtil(private val dataStore: SpayDataStore, private val cardsRepository: CardsRepository) {
    fun clear() {
        dataStore.resetState()
        cardsRepository.refreshCards()
    }
}
