package app.payment

/** The card to pay with and the order it pays. */
data class PayWithTokenInfo(val paymentToolUi: PaymentToolUi, val orderId: String?)
