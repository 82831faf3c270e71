package app.payment

/**
 * Wrapper for result data
 *
 * @param T type of data
 */
data class BiometricAuthResult<T>(
    val authData: T? = null,
    val error: String? = null,
    val isAuthSuccess: Boolean
) : Resultable<T> {

    /**
     * Readiness depends only on the success flag, not on whether authData is present.
     */
    override fun isReady() = isAuthSuccess
}
