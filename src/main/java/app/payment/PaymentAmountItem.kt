package app.payment

/**
 * Pairs a HintText amount with optional HintText details, null by default.
 */
data class PaymentAmountItem(
    val amount: HintText,
    val details: HintText? = null
)
