/*
 * Looks at the current scenario in the data contract and runs the purchase handler or the order-id
 * handler to match. Only one of the two runs per call.
 */
package app.payment

import spay.sdk.SdkPaymentHandler
import spay.sdk.domain.model.Scenarios

suspend fun SdkPaymentHandler.scenarioDispatch() {
    when (sPayDataContract.orderIdScenario) {
        is Scenarios.PurchaseScenario -> handlePurchaseScenario()
        is Scenarios.OrderIdScenario -> handleOrderIdScenario()
    }
}
