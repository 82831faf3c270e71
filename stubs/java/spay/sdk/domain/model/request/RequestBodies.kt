// Stand-in for the payment SDK's request bodies (spay.sdk.domain.model.request): the JSON the gateway takes.
package spay.sdk.domain.model.request

data class AuthWithOrderIdRequestBody(val apiKey: String? = null, val merchantLogin: String? = null, val orderId: String? = null)
data class AuthWithPurchaseRequestBody(val apiKey: String? = null, val merchantLogin: String? = null, val orderNumber: String? = null, val amount: Long? = null)
data class ConfirmOtpRequestBody(val otpHash: String? = null, val otp: String? = null)
data class CreateOtpSdkRequestBody(val sessionId: String? = null, val paymentId: String? = null)
data class ListOfCardsWithOrderIdRequestBody(val orderId: String? = null, val priorityCardOnly: Boolean? = null)
data class ListOfCardsWithPurchaseRequestBody(val orderNumber: String? = null, val amount: Long? = null, val priorityCardOnly: Boolean? = null, val orderId: String? = null)
data class PayOnlineRequestBody(val orderId: String? = null, val paymentToken: String? = null)
data class PaymentBnplPlanRequestBody(val orderId: String? = null)
data class PaymentOrderRequestBody(val orderNumber: String? = null, val amount: Long? = null)
data class PaymentTokenWithOrderIdRequestBody(val orderId: String? = null, val paymentId: String? = null, val isBnplEnabled: Boolean? = null)
data class PaymentTokenWithPurchaseRequestBody(val orderNumber: String? = null, val paymentId: String? = null, val amount: Long? = null)
data class SessionIdWithOrderIdRequestBody(val orderId: String? = null, val merchantLogin: String? = null)
data class SessionIdWithPurchaseRequestBody(val orderNumber: String? = null, val merchantLogin: String? = null)
