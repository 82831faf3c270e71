package app.payment

/** The card list to show, as CardListBuilder built it. */
data class CardsList(val list: CardsListData) : ResultWrapper<Nothing>()
