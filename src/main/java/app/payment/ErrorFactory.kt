package app.payment

/** The error outcomes used where no more precise one is known. */
object ErrorFactory {
    @JvmStatic
    fun genericError(): OutcomeState = OutcomeState.ErrorState(NetworkError.Code(0))

    @JvmStatic
    fun unknownError(): OutcomeState = OutcomeState.ErrorState(NetworkError.Unknown)

    @JvmStatic
    fun generalError(): OutcomeState = OutcomeState.ErrorState(null)
}
