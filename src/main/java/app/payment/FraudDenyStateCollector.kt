/*
 * Writes each emitted ScreenData into the binding: header goes to the title, declineText to the
 * message and buttonDecline to the button.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector

class FraudDenyStateCollector(
    private val binding: FraudDenyBinding
) : FlowCollector<ScreenData> {
    override suspend fun emit(value: ScreenData) {
        binding.run {
            actvTitle.setText(value.header)
            actvMessage.setText(value.declineText)
            mbToPaymentMethods.setText(value.buttonDecline)
        }
    }
}
