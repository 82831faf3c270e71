/*
 * Holds the authorization value and the purchase body for a payment-token request. toString builds
 * its text by hand with a fixed label instead of using the data-class default.
 */
package app.payment

import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody

public data class PaymentTokenParams(
    val authorization: String,
    val paymentTokenWithPurchaseRequest: PaymentTokenWithPurchaseRequestBody
) {
    override fun toString(): String {
        return "GetPaymentTokenWithPurchaseUseCaseRequestParams(authorization=" + authorization +
            ", paymentTokenWithPurchaseRequest=" + paymentTokenWithPurchaseRequest + ")"
    }
}
