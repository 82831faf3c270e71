package app.payment

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody

/** A card-list request by order id, with the session that authorizes it. */
data class OrderCardsParams(val authorization: String?, val body: ListOfCardsWithOrderIdRequestBody)

/** A card-list request by purchase, with the session that authorizes it. */
data class PurchaseCardsParams(val authorization: String?, val body: ListOfCardsWithPurchaseRequestBody)

/** A pay-in-parts plan request, with the session that authorizes it. */
data class PayPartsParams(val authorization: String?, val requestBody: PaymentBnplPlanRequestBody)

/** What the card and pay-in-parts screen loads: one of the two card requests and, optionally, the plan request. */
data class BnplRequestState(
    val orderId: String?,
    val orderRequest: ListOfCardsWithOrderIdRequestBody? = null,
    val purchaseRequest: ListOfCardsWithPurchaseRequestBody? = null,
    val partsInfo: String? = null,
    val planRequestBody: PaymentBnplPlanRequestBody? = null,
)
