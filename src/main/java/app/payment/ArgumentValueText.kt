package app.payment

/** A text argument of a TypedEvent. */
data class ArgumentValueText(val text: String)
