package app.payment

/** The payment screen's view stopped. */
object Stop : ViewEvent
