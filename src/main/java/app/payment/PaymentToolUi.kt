/*
 * Maps a card-list outcome to card list items, one per payment tool, each with the order's amount.
 */
package app.payment

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/** A card of the list-of-cards answer as the card list takes it: the tool and the order amount it must cover. */
data class PaymentToolUi(val tool: ListOfCardsResponseBody.PaymentToolInfo.Tool, val orderAmount: Long) {
    companion object {
        /** The cards of a loaded card list, each with the order's amount; null for any other outcome. */
        fun fromOutcome(outcome: OutcomeState): ArrayList<PaymentToolUi>? {
            // Success data is cast, so data of another type gives null, as any non-success state
            // does.
            val body = when (outcome) {
                is OutcomeState.Success -> outcome.data as? ListOfCardsResponseBody
                is OutcomeState.SuccessState -> outcome.data
                else -> null
            } ?: return null
            // A missing amount counts as 0; three tools and an amount of 1500 give three items of
            // 1500.
            val amount = body.orderInfo.orderAmount?.amount ?: 0L
            return ArrayList(body.paymentToolInfo.toolList.map { PaymentToolUi(it, amount) })
        }
    }
}
