/*
 * Suspending dispatcher that reads the current scenario from the interactor's data store. It sends
 * the chosen tool and save-card flag to either the purchase path or the order-id path.
 */
package app.payment

import spay.sdk.SdkPaymentHandler
import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

internal suspend fun ProcessScenarioCoroutine(
    sdkInteractor: SdkPaymentHandler,
    tool: ListOfCardsResponseBody.PaymentToolInfo.Tool,
    saveCard: Boolean
) {
    when (val scenario = sdkInteractor.dataStore.getOrderIdScenario()) {
        is Scenarios.PurchaseScenario -> {
            sdkInteractor.processPurchase(tool, saveCard)
        }
        is Scenarios.OrderIdScenario -> {
            sdkInteractor.processOrderId(tool, saveCard)
        }
    }
}
