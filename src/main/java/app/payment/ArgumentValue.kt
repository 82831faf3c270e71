package app.payment

/** A number argument of a TypedEvent. */
data class ArgumentValue(val value: Int)
