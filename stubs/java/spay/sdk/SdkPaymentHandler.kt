// Stand-in for the payment SDK's pay-step orchestrator (spay.sdk.SdkPaymentHandler), which no
// registry serves. Billing is not rebuilt: it never pays; whatever scenario or tool it is given, it
// reports the unpaid answer (back to the payment methods) through its status notifier.
package spay.sdk

import androidx.lifecycle.ViewModel
import app.payment.*
import kotlinx.coroutines.Dispatchers
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/**
 * Built as app.payment's SpayServiceFactory builds it, from its 25 collaborators; of them the
 * stand-in uses the data store, the token step, the card and pay-in-parts interactor and the result
 * channel.
 */
class SdkPaymentHandler internal constructor(
    cardsRepository: CardsRepository, val dataStore: SpayDataStore, sessionViewModel: SessionViewModel,
    authInteractor: PaymentAuthInteractor, private val cardsActionHandler: CardsActionHandler, orderInteractor: OrderInteractor,
    paymentInteractor: PaymentInteractor, merchantInteractor: MerchantInteractor, tokenInteractor: TokenInteractor,
    userInteractor: UserInteractor, otpInteractor: OtpInteractor, internal val cardsBnplInteractor: CardsBnplInteractor,
    registry: ProcessParameterRegistry, navigationHandler: SdkInitiatorRegistry, resultCallback: ResultCallback,
    handlerBundle: SPayHandlerBundle, scenarioInteractor: ScenarioInteractor, authState: BnplFeatureState,
    logWriter: LogWriter, sdkConfigStore: SdkConfigStore, cacheManager: CacheManager, metricFacade: MetricFacade,
    sslConfig: SslConfig, lazyNetworkModule: LazyNetworkModule, sessionIdGenerator: SessionIdGenerator,
) : ViewModel() {
    val sPayDataContract: SpayDataStore get() = dataStore

    /** Where the handler's statuses go: the component's result channel. */
    val statusNotifier = StatusNotifier { resultCallback.onResult(it) }

    suspend fun processPurchase(tool: ListOfCardsResponseBody.PaymentToolInfo.Tool, saveCard: Boolean) = pay(tool)
    suspend fun processOrderId(tool: ListOfCardsResponseBody.PaymentToolInfo.Tool, saveCard: Boolean) = pay(tool)
    fun handlePurchaseScenario() = unpaid()
    fun handleOrderIdScenario() = unpaid()

    /** The token step for the order and the tool (a fraud verdict goes to the card store), then the unpaid answer. */
    private suspend fun pay(tool: ListOfCardsResponseBody.PaymentToolInfo.Tool) {
        cardsActionHandler.emit(GetPaymentTokenWithOrderIdUseCaseRequestParams(dataStore.getSessionId().orEmpty(),
            PaymentTokenWithOrderIdRequestBody(dataStore.getOrderId(), tool.paymentId.toString())), Dispatchers.IO)
        unpaid()
    }

    private fun unpaid() = statusNotifier.onStatus(ResultWrapper.ToPaymentMethods)

    fun interface StatusNotifier {
        fun onStatus(status: ResultWrapper<*>)
    }
}
