package app.payment

/** A failed call: an HTTP code, no network, or an unknown cause. */
sealed class NetworkError {
    data class Code(val code: Int) : NetworkError()
    data class NoNetwork(val code: Int) : NetworkError()
    object Unknown : NetworkError()
}
