package app.payment

/** The payment failed. */
object Failed : OutcomeState()
