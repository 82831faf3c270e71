/*
 * Gives the error outcomes used when no precise cause is known. The top-level functions only
 * delegate to the object, so Kotlin and Java callers get the same states.
 */
package app.payment

/** The error outcomes used where no more precise one is known. */
object ErrorFactory {
    /**
     * Code 0 is not an HTTP status, so this state never carries a status the server actually sent.
     */
    @JvmStatic
    fun genericError(): OutcomeState = OutcomeState.ErrorState(NetworkError.Code(0))

    @JvmStatic
    fun unknownError(): OutcomeState = OutcomeState.ErrorState(NetworkError.Unknown)

    /**
     * Carries no NetworkError at all, so parseError and invalidParamsState reach callers as the
     * same state and can't be told apart.
     */
    @JvmStatic
    fun generalError(): OutcomeState = OutcomeState.ErrorState(null)
}

fun genericError(): OutcomeState = ErrorFactory.genericError()

fun unknownError(): OutcomeState = ErrorFactory.unknownError()

/** The outcome of a plan answer that could not be understood. */
fun parseError(): OutcomeState = ErrorFactory.generalError()

/** The outcome of a card request with neither or both kinds of body. */
fun invalidParamsState(): OutcomeState = ErrorFactory.generalError()
