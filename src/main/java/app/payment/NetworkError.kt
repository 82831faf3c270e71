/*
 * Why a call failed, with hint() giving the text shown for it.
 */
package app.payment

/** A failed call: an HTTP code, no network, or an unknown cause. */
sealed class NetworkError {
    /**
     * Carries the HTTP status; for example, Code(404) shows "Error 404".
     */
    data class Code(val code: Int) : NetworkError()
    data class NoNetwork(val code: Int) : NetworkError()
    object Unknown : NetworkError()

    /** The text the payment screen shows for this state. */
    fun hint(): HintText = when (this) {
        is Code -> HintText.Plain("Error $code")
        is NoNetwork -> HintText.Plain("No connection")
        Unknown -> HintText.Plain("Something went wrong")
        Unavailable -> HintText.Plain("Payment is unavailable")
        is Progress -> HintText.Plain("Payment in progress: $progress%")
    }
}
