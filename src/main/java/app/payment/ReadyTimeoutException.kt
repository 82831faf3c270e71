package app.payment

/** Thrown when the SDK's config is not ready within the time the start allows. */
object ReadyTimeoutException : IllegalStateException("The SDK was not ready in time")
