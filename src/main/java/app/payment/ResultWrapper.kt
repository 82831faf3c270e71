/*
 * Results the SDK hands its host: fixed outcomes are objects, and outcomes with data are data
 * classes.
 */
package app.payment

/** A result the SDK hands to its host through ResultCallback. */
sealed class ResultWrapper<out T> {
    object Ready : ResultWrapper<Nothing>()
    object ToPaymentMethods : ResultWrapper<Nothing>()
    object OnlyPartsPay : ResultWrapper<Nothing>()
    object Success : ResultWrapper<Nothing>()
    data class Loading(val status: SdkStatus, val isBnpl: Boolean) : ResultWrapper<Nothing>()
    data class OpenHelpers(val mode: HelpersScreenMode) : ResultWrapper<Nothing>()
    data class OpenOrder(val status: SdkStatus, val isBnpl: Boolean) : ResultWrapper<Nothing>()
    /**
     * Only SessionId carries a value type; the rest use Nothing, which the out T variance lets
     * stand for any ResultWrapper.
     */
    data class SessionId(val sessionId: String) : ResultWrapper<String>()
    data class Error(val type: RetryErrorType) : ResultWrapper<Nothing>()
}
