package app.payment

/** A heading row of the card list. */
data class HeaderItem(val title: HintText, val description: HintText)
