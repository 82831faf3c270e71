package app.payment

/** The payment was cancelled. */
object Cancelled : OutcomeState()
