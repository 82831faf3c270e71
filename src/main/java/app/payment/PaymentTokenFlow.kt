/*
 * Authorizes a payment from a PaymentRequest and emits one result per collect call. If both
 * purchaseRequest and orderIdRequest are set, or neither is, the collector gets null. Otherwise
 * sdkAuthDataService.authorize is called with the one present body, the other left null and
 * params.label as authType, and its result is emitted.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PaymentTokenFlow(
    private val params: PaymentRequest,
    private val repository: CardListViewModel
) {

    suspend fun collect(collector: FlowCollector<OutcomeState?>) {
        val purchase = params.purchaseRequest
        val orderId = params.orderIdRequest


        // Both being set is logged as an error, yet it emits the same null as the neither case.
        if (purchase != null && orderId != null) {
            Timber.e("Passed both purchase and orderId")
            collector.emit(null)
            return
        }


        when {
            purchase == null && orderId == null -> {
                collector.emit(null)
                return
            }
        }
        // Both-set and neither-set have already returned, so exactly one of the two branches below
        // runs.
        orderId?.let {

            val orderIdResult =
                repository.sdkAuthDataService.authorize(
                    authWithPurchaseBody = null,
                    authWithOrderIdBody = orderId,
                    authType = params.label
                )
            collector.emit(orderIdResult)
            return
        }

        purchase?.let {

            val orderIdResult =
                repository.sdkAuthDataService.authorize(
                    authWithPurchaseBody = purchase,
                    authWithOrderIdBody = null,
                    authType = params.label
                )
            collector.emit(orderIdResult)
            return
        }

    }

}
