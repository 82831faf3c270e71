package app.payment

/** The payment is in progress, at the given percent. */
data class Progress(val progress: Int) : NetworkError()
