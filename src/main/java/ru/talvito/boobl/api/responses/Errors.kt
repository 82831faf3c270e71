/*
 * Error entry from a server reply, with a helper that reads the first message from a list, plus
 * named Int codes and a fallback message string.
 */
package ru.talvito.boobl.api.responses

data class Errors(
    val code: Int? = null,
    val message: String? = null,
    val customData: String? = null
) {
    /**
     * Uses only its argument, not this instance. It returns the first entry's message, or null
     * when the list is null or empty or that message is null.
     */
    fun getMessage(errors: List<Errors>?): String? {
        return errors?.firstOrNull()?.message
    }

    companion object {
        const val UNKNOWN_SERVER_EXCEPTION = "Возникла ошибка, уже устраняем."
        const val USER_NO_TOKEN_EXCEPTION = 403
        const val USER_NO_TOKEN_EXCEPTION_OLD = 0
        const val USER_NOT_ACTIVE = 401
        const val USER_TOKEN_BLOCKING = 402
        const val USER_TOKEN_IDENTIFY_EXCEPTION = 404
        const val NUMBER_REQUESTS_EXCEEDED = 429
    }
}
