package app.payment

/** The payment screen's view started. */
object Start : ViewEvent
