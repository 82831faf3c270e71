/*
 * Tests CardsBnplInteractor and PayPartsRepositoryHolder two ways. The direct tests use a fresh
 * SPayStorage and data store with an API proxy that throws on every call; they cover which tool
 * selectPriorityTool stores and how plan answers become outcome states. The other tests go through
 * a started host's payment handler, whose requests reach a local gateway serving cardsAnswer and
 * PLAN by path, then read the card store and the order-screen flow.
 */
package app.payment

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.SdkPaymentHandler
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.response.ButtonBnpl
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.Dispatchers

/**
 * Job 6 (the priority card chosen), job 9 (the pay-in-parts plan outcome; the order screen's data
 * made from the cards and the plan) and job 10 (the helpers offered when no card covers the
 * amount), the last two through the pay step the host's component builds, against a loopback
 * stand-in of the payment gateway.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsBnplInteractorTest {
    private val storage = SPayStorage()
    private val store = SpayDataStoreImpl()
    /**
     * The gateway reads this on every request, so a test can set it before fetchCardsAndShow to
     * change what the host receives.
     */
    private var cardsAnswer = CARDS
    /**
     * Paths other than the cards list and the plan get 404 with no body.
     */
    private val gateway = LoopbackGateway { exchange ->
        when (exchange.requestURI.path) {
            "/sdk-gateway/v1/listOfCards" -> 200 to cardsAnswer
            "/sdk-gateway/v1/paymentPlanBnpl" -> 200 to PLAN
            else -> 404 to null
        }
    }

    @After
    fun stopGateway() = gateway.close()

    /** The cards and the plan for order 1 loaded as the order screen asks the pay step for them; the card store after. */
    private fun fetchCardsAndShow(): PaymentSdkComponent = startHost().apply {
        // The handler comes from the component's view-model factory, so it carries the host's
        // wiring, including its own card store.
        val handler = pinViewModel.get().create(SdkPaymentHandler::class.java)
        // runBlocking returns only after the cards and plan requests have finished, so assertions
        // see the final card store and order-screen data.
        runBlocking {
            handler.cardsBnplInteractor.fetchCardsAndShow(BnplRequestState("session-1", ListOfCardsWithOrderIdRequestBody("order-1"),
                partsInfo = "session-1", planRequestBody = PaymentBnplPlanRequestBody("order-1")), Dispatchers.IO)
        }
    }

    private fun tool(id: Int, amount: Long, priority: Boolean = false) =
        Tool(paymentId = id, amountData = Tool.AmountData(amount, "RUB"), priorityCard = priority)

    /**
     * Every cards answer built here has an order amount of 300, and each tool is measured against
     * it.
     */
    private fun cards(vararg tools: Tool) = OutcomeState.CardsLoaded(
        ListOfCardsResponseBody(
            ListOfCardsResponseBody.PaymentToolInfo(tools.toList()),
            ListOfCardsResponseBody.OrderInfo(Tool.AmountData(300, "RUB")),
        )
    )

    /**
     * Any api argument left out falls back to UnusedApi, whose proxy throws on every call. A test
     * that passes no api therefore fails if its path reaches the network.
     */
    private fun interactor(api: WrappedPaymentApi? = null) = CardsBnplInteractor(
        OutcomeStateFlowUseCase(api ?: UnusedApi, store, ResultCallback { }),
        CardsByPurchaseUseCase(api ?: UnusedApi, NetworkStateHolder(org.robolectric.RuntimeEnvironment.getApplication())),
        PayPartsRepositoryHolder(api ?: UnusedApi, store),
        store, storage, HelperContext(ProcessParameterRegistry(), store, UnusedConfig),
    )

    @Test
    fun priorityCardIsChosenOnlyWhenItCoversTheAmount() {
        // With an order of 300, priority card 3 holds 900 and covers it, so it is chosen over card
        // 2.
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 500), tool(3, 900, priority = true)))
        assertEquals(3, storage.getSelectedCard().selectedCard?.paymentId)

        storage.refreshCards()
        // Priority card 3 now holds 200, short of 300, so the covering card 2 (500) is chosen
        // instead.
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 500), tool(3, 200, priority = true)))
        assertEquals(2, storage.getSelectedCard().selectedCard?.paymentId)

        storage.refreshCards()
        // No card covers 300 and none is priority; card 1 (100) is picked over card 2 (50).
        interactor().selectPriorityTool(cards(tool(1, 100), tool(2, 50)))
        assertEquals(1, storage.getSelectedCard().selectedCard?.paymentId)
    }

    @Test
    fun planOutcomeIsSuccessOrMappedError() = runBlocking {
        val plan = PaymentPlanBnplResponseBody(isBnplEnabled = true)
        var answer: ContentResponse<PaymentPlanBnplResponseBody> = ContentResponse.Success(plan)
        // Delegates every member to UnusedApi except the plan call, which returns whatever answer
        // holds at the moment of the call.
        val api = object : WrappedPaymentApi by UnusedApi {
            override suspend fun getPaymentBnplPlanWrapped(authorization: String?, requestBody: PaymentBnplPlanRequestBody) = answer
        }
        val holder = PayPartsRepositoryHolder(api, store)
        val request = PayPartsParams("session", PaymentBnplPlanRequestBody("order-1"))

        // Only the last state of each flow is checked, so any loading states emitted before it are
        // ignored. Dispatchers.Unconfined runs the work on this runBlocking thread.
        assertEquals(OutcomeState.Success(plan), holder.paymentPlan(request, Dispatchers.Unconfined).toList().last())
        answer = ContentResponse.Failure(ErrorEntity.TimeOut)
        // A timeout is checked by type only. An ApiError must come through unchanged inside
        // ApiErrorState.
        assert(holder.paymentPlan(request, Dispatchers.Unconfined).toList().last() is OutcomeState.TimeOutState)
        answer = ContentResponse.Failure(ErrorEntity.ApiError("E", "no"))
        assertEquals(OutcomeState.ApiErrorState(ErrorEntity.ApiError("E", "no")), holder.paymentPlan(request, Dispatchers.Unconfined).toList().last())
    }

    @Test
    fun orderScreenDataIsMadeFromTheCardsAndThePlan() {
        val component = fetchCardsAndShow()

        // In CARDS, priority card 8 holds only 100 and card 7 holds 20000, both short of 30000, so
        // card 9 (90000) is the one selected.
        assertEquals(OutcomeState.OrderScreenData(SdkStatus.Ready), component.cardsRepository.selectedCard.outcome)
        assertEquals(9, component.cardsRepository.selectedCard.tool?.paymentId)
        val screen = component.dataStore.getOrderScreenFlow().value as OrderScreenDataResponse
        // All three cards go into the order-screen data in answer order, the two short ones
        // included.
        assertEquals(listOf(7, 8, 9), screen.listOfCards?.paymentToolInfo?.toolList?.map { it.paymentId })
        // The plan's button header and content come through unchanged from PLAN.
        assertEquals(ButtonBnpl("In 4 parts", "4 x 7500"), screen.bnplResponse?.buttonBnpl)
    }

    @Test
    fun whenNoCardCoversTheAmountTheHelpersTheSwitchesAllowAreOffered() {
        // SHORT_CARDS has one card of 20000 against 30000, plus two banners.
        cardsAnswer = SHORT_CARDS

        val component = fetchCardsAndShow()

        val offered = (component.cardsRepository.selectedCard.outcome as OutcomeState.ContentState).mode
        // Of the two banners, only CREDIT_CARD is offered, so the started host's switches hold the
        // other one back.
        assertEquals(listOf("CREDIT_CARD"), (offered as HelpersScreenMode.AvailableContent).banners.map { it.type })
    }

    /**
     * awaitReady returns at once and setInitConfig does nothing. Every config getter throws, so a
     * direct test fails if it reaches config.
     */
    private object UnusedConfig : SdkConfigStore {
        override suspend fun awaitReady() = Unit
        override fun getHelperConfig() = throw UnsupportedOperationException()
        override fun getInitConfig() = throw UnsupportedOperationException()
        override fun getConfig() = throw UnsupportedOperationException()
        override fun getDefaultConfig() = throw UnsupportedOperationException()
        override fun setInitConfig(config: spay.sdk.SPaySdkInitConfig) = Unit
    }

    /**
     * Dynamic proxy over the WrappedPaymentApi interface. Every method, equals and toString
     * included, throws UnsupportedOperationException.
     */
    private val UnusedApi: WrappedPaymentApi = java.lang.reflect.Proxy.newProxyInstance(
        WrappedPaymentApi::class.java.classLoader, arrayOf(WrappedPaymentApi::class.java)
    ) { _, _, _ -> throw UnsupportedOperationException() } as WrappedPaymentApi

    private companion object {
        const val CARDS = """{"paymentToolInfo":{"toolList":[
            {"paymentId":7,"cardNumber":"1111","productName":"Debit","amountData":{"amount":20000,"currency":"RUB"}},
            {"paymentId":8,"cardNumber":"2222","productName":"Credit","amountData":{"amount":100,"currency":"RUB"},"priorityCard":true},
            {"paymentId":9,"cardNumber":"3333","productName":"Gold","amountData":{"amount":90000,"currency":"RUB"}}]},
            "orderInfo":{"orderAmount":{"amount":30000,"currency":"RUB"}}}"""
        const val SHORT_CARDS = """{"paymentToolInfo":{"toolList":[
            {"paymentId":7,"cardNumber":"1111","productName":"Debit","amountData":{"amount":20000,"currency":"RUB"}}]},
            "orderInfo":{"orderAmount":{"amount":30000,"currency":"RUB"}},
            "promoInfo":{"bannerList":[
            {"type":"SBP","header":"Pay by SBP","title":"SBP","content":"From any bank","logoUrl":null,"items":[]},
            {"type":"CREDIT_CARD","header":"Take a credit card","title":"Credit","content":"Up to 100000","logoUrl":null,"items":[]}]}}"""
        const val PLAN = """{"isBnplEnabled":true,"buttonBnpl":{"header":"In 4 parts","content":"4 x 7500"}}"""
    }
}
