package app.payment

import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody

/**
 * Pairs an authorization string with a PaymentTokenWithOrderIdRequestBody as one parameter object.
 */
data class GetPaymentTokenWithOrderIdUseCaseRequestParams(
    val authorization: String,
    val paymentTokenWithOrderIdRequestBody: PaymentTokenWithOrderIdRequestBody
)
