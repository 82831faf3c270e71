package app.payment

/** The payment service is unavailable. */
object Unavailable : NetworkError()
