package app.payment

/** Pay at once with the given card, without showing the list. */
data class PayWithTokenEvent(val info: PayWithTokenInfo) : ResultWrapper<Nothing>()
