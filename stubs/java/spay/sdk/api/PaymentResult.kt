// Stand-in for the payment SDK's payment answer (spay.sdk.api.PaymentResult), which no registry serves.
package spay.sdk.api

sealed class PaymentResult {
    object Success : PaymentResult()
    object Error : PaymentResult()
    object Processing : PaymentResult()
    object Cancel : PaymentResult()
}
