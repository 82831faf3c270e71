// Stand-in for the payment SDK's card-list DTO (spay.sdk.data.dto.response.listOfCards).
package spay.sdk.data.dto.response.listOfCards

import spay.sdk.data.dto.response.ModelDto
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

data class ListOfCardsResponseBodyDto(
    val paymentToolInfo: ListOfCardsResponseBody.PaymentToolInfo? = null,
    val orderInfo: ListOfCardsResponseBody.OrderInfo? = null,
    val promoInfo: ListOfCardsResponseBody.PromoInfo? = null,
    val merchantInfo: ListOfCardsResponseBody.MerchantInfo? = null,
) : ModelDto<ListOfCardsResponseBody> {
    override fun toModel() = ListOfCardsResponseBody(
        paymentToolInfo ?: ListOfCardsResponseBody.PaymentToolInfo(),
        orderInfo ?: ListOfCardsResponseBody.OrderInfo(),
        promoInfo,
        merchantInfo,
    )
}
