/*
 * Builds the order-amount hint as formatted text: the currency pattern resource, filled with the
 * formatted amount and the order's currency.
 */
package app.payment

import spay.sdk.R
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

class OrderAmountMessage(
    private val amount: Long,
    private val responseBody: ListOfCardsResponseBody,
) {
    /**
     * A missing order amount or currency gives an empty currency argument through orEmpty rather
     * than failing.
     */
    fun message(): HintText = HintText.FormattedText(
        R.string.spay_currency_pattern,
        listOf(
            amount.formatAmount(),
            responseBody.orderInfo.orderAmount?.currency.orEmpty(),
        ),
    )
}
