// Stand-in for the payment SDK's pay-step orchestrator (spay.sdk.SdkPaymentHandler), which no
// registry serves. Billing is not rebuilt: it never pays; whatever scenario or tool it is given, it
// reports the unpaid answer (back to the payment methods) through its status notifier.
package spay.sdk

import androidx.lifecycle.ViewModel
import app.payment.*
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

class SdkPaymentHandler(val dataStore: SpayDataStore, resultCallback: ResultCallback) : ViewModel() {
    val sPayDataContract: SpayDataStore get() = dataStore

    /** Where the handler's statuses go: the component's result channel. */
    val statusNotifier = StatusNotifier { resultCallback.onResult(it) }

    fun processPurchase(tool: ListOfCardsResponseBody.PaymentToolInfo.Tool, saveCard: Boolean) = unpaid()
    fun processOrderId(tool: ListOfCardsResponseBody.PaymentToolInfo.Tool, saveCard: Boolean) = unpaid()
    fun handlePurchaseScenario() = unpaid()
    fun handleOrderIdScenario() = unpaid()

    private fun unpaid() = statusNotifier.onStatus(ResultWrapper.ToPaymentMethods)

    fun interface StatusNotifier {
        fun onStatus(status: ResultWrapper<*>)
    }

    /** The form app.payment's SpayServiceFactory builds it in; of the 25 the stand-in keeps the data store and the result channel. */
    internal constructor(
        cardsRepository: CardsRepository, dataStore: SpayDataStore, sessionViewModel: SessionViewModel,
        authInteractor: PaymentAuthInteractor, cardsActionHandler: CardsActionHandler, orderInteractor: OrderInteractor,
        paymentInteractor: PaymentInteractor, merchantInteractor: MerchantInteractor, tokenInteractor: TokenInteractor,
        userInteractor: UserInteractor, otpInteractor: OtpInteractor, cardsBnplInteractor: CardsBnplInteractor,
        registry: ProcessParameterRegistry, navigationHandler: SdkInitiatorRegistry, resultCallback: ResultCallback,
        handlerBundle: SPayHandlerBundle, scenarioInteractor: ScenarioInteractor, authState: BnplFeatureState,
        logWriter: LogWriter, sdkConfigStore: SdkConfigStore, cacheManager: CacheManager, metricFacade: MetricFacade,
        sslConfig: SslConfig, lazyNetworkModule: LazyNetworkModule, sessionIdGenerator: SessionIdGenerator,
    ) : this(dataStore, resultCallback)
}
