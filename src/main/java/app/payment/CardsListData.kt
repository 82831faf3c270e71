/*
 * Holds a card list and the selected card position; two instances are equal when both the lists
 * and the positions are equal, and the hash agrees with that.
 */
package app.payment

class CardsListData(
    val selectedCardPosition: Int,
    val cardsList: ArrayList<Any>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardsListData) return false
        return cardsList == other.cardsList && selectedCardPosition == other.selectedCardPosition
    }

    override fun hashCode(): Int = cardsList.hashCode() * 31 + selectedCardPosition.hashCode()

    override fun toString(): String =
        "CardsListData(cardsList=$cardsList, selectedCardPosition=$selectedCardPosition)"
}
