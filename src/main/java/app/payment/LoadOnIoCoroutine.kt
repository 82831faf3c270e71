/*
 * Loads the request params through the payment data store on Dispatchers.IO.
 */
package app.payment

import kotlinx.coroutines.Dispatchers

suspend fun loadOnIo(
    viewModel: PaymentViewModel,
    request: OutcomeState.Request
) {
    viewModel.paymentDataStore.load(request.params, Dispatchers.IO)
}
