/*
 * Loads the card list for a payment request and turns it into SDK events. doEmit picks one of two
 * card use cases by whether the request carries an order id or a purchase body, and it closes the
 * flow when the request has both or neither. Each loaded list is paired with one emission of the
 * token flow. A purchase with a single card outside registration goes straight to token payment.
 * Otherwise handleCardList sorts the cards by the stored order, sets the BNPL flag and sends the
 * list.
 */
package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip

import timber.log.Timber

class CardListViewModel @Inject constructor(
    private val getListOfCardsWithOrderIdUseCase: OutcomeStateFlowUseCase,
    private val getListOfCardsWithPurchaseUseCase: CardsByPurchaseUseCase,
    private val sPaySdkReducer: ResultCallback,
    private val sPayDataContract: SpayDataStore,
    val sdkAuthDataService: PaymentAuthInteractor,
    private val featuresHandler: ProcessParameterRegistry,
    private val selectCardPreparationHelper: CardListBuilder,
    private val sPayStorage: CardsRepository
) : CoroutineEmitter<PaymentRequest>() {

    override suspend fun doEmit(data: PaymentRequest, dispatcher: CoroutineDispatcher) {
        // This event is sent before the request is checked, so it fires even when the request is
        // then closed as invalid; a null tools list sends nothing.
        sPayDataContract.getPaymentTools()?.let {
            if (it.size == 1) {
                sPaySdkReducer.sendEvent(TypedEvent(ArgumentValue(0)))
            }
        }
        // Exactly one of the two bodies must be set: both present closes here, and neither present
        // closes in the branch below.
        if (!(data.orderIdBody == null || data.purchaseBody == null)) {
            Timber.e("Passed both purchase and orderId")
            sPaySdkReducer.sendEvent(ClosedEvent)
            return
        }
        val requestId = data.requestId
        val cards = if (data.orderIdBody == null) {
            if (data.purchaseBody == null) {
                Timber.e("Unpredictable case")
                sPaySdkReducer.sendEvent(ClosedEvent)
                return
            }
            // The non-null assertion holds because the checks above leave purchaseBody set
            // whenever orderIdBody is null.
            getListOfCardsWithPurchaseUseCase.execute(
                PurchaseCardsParams(
                    requestId,
                    data.purchaseBody!!
                ),
                Dispatchers.IO
            )
        } else {
            // orderIdBody is non-null in this branch, so the assertion cannot fail.
            getListOfCardsWithOrderIdUseCase.execute(
                OrderCardsParams(
                    requestId,
                    data.orderIdBody!!
                ),
                Dispatchers.IO
            )
        }

        // Waits for the token flow and keeps only the cards result; outcomes other than a loaded
        // list (errors, the no-loading marker) are dropped
        cards.mapNotNull { PaymentToolUi.fromOutcome(it) }
            .zip(flow { PaymentTokenFlow(data, this@CardListViewModel).collect(this) }) { cards, _ ->
                return@zip cards
            }
            .flowOn(dispatcher)
            .onEach { cardsList ->
                sPaySdkReducer.sendEvent(
                    TypedEvent(
                        ArgumentValueText(
                            data.orderIdBody?.let { "Pass" } ?: "Fail"
                        )
                    )
                )
                // Only the purchase path can skip the list. For example, a purchase request with
                // one card outside registration sends PayWithTokenEvent with that card and the
                // purchase's order id, while an order-id request with one card still gets the full
                // list.
                if (data.orderIdBody == null && cardsList.size == 1 &&
                    !sPayDataContract.isRegistrationPurpose
                ) {
                    sPaySdkReducer.sendEvent(
                        PayWithTokenEvent(
                            PayWithTokenInfo(
                                paymentToolUi = cardsList[0],
                                orderId = data.purchaseBody!!.orderId,
                            )
                        )
                    )
                } else {
                    handleCardList(cardsList, dispatcher)
                }
            }.collect()
    }

    private suspend fun handleCardList(
        cardsList: ArrayList<PaymentToolUi>,
        dispatcher: CoroutineDispatcher
    ) {
        // The stored order is read again for each emitted list, so every new list is built with
        // the current saved order.
        val cardsOrder = sPayStorage.getCardsOrder()
        val list = selectCardPreparationHelper
            .setPaymentToolsList(cardsList)
            .setStoredCardsOrder(cardsOrder)
            .setIsBnplVisible(CardListViewModel.isBnplEnabled(this))
            .build()

        sPaySdkReducer.sendEvent(CardsList(list))
    }

    companion object {

        /**
         * Returns true only when a BNPL handler is registered and both the user and the system
         * source resolve to true. The system source is read only after the user source is true, so
         * a missing handler or a user opt-out gives false.
         */
        private fun isBnplEnabled(viewModel: CardListViewModel): Boolean {
            val bnplHandler = viewModel.featuresHandler.handlers[FeatureTag.BNPL]
            return if (bnplHandler != null) {
                val featureActivationByUser =
                    bnplHandler.resolve<Boolean>(BnplFeatureHandlerImpl.ActivationSource.BY_USER)
                if (featureActivationByUser) {
                    val featureActivationBySystem =
                        bnplHandler.resolve<Boolean>(BnplFeatureHandlerImpl.ActivationSource.BY_SYSTEM)
                    featureActivationBySystem
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
}
