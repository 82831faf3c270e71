package app.payment

import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody

/**
 * What the card-list screen loads: the card list by order id or by purchase (one of the two) with
 * the session it is asked with, and the matching auth request with the session it is sent with.
 */
data class PaymentRequest(
    val requestId: String?,
    val label: String?,
    val orderIdBody: ListOfCardsWithOrderIdRequestBody? = null,
    val purchaseBody: ListOfCardsWithPurchaseRequestBody? = null,
    val orderIdRequest: AuthWithOrderIdRequestBody? = null,
    val purchaseRequest: AuthWithPurchaseRequestBody? = null,
)
