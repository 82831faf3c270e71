// Stand-in for the payment SDK's payment-token answer (spay.sdk.domain.model.response.paymentToken.successResponse).
package spay.sdk.domain.model.response.paymentToken.successResponse

data class PaymentTokenResponseBody(val paymentToken: String? = null, val otpRequired: Boolean? = null)
