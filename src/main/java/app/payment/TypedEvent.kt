package app.payment

/** A screen event that carries one argument: an ArgumentValue or an ArgumentValueText. */
data class TypedEvent(val argument: Any) : ResultWrapper<Nothing>()
