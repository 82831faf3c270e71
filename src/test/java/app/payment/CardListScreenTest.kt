/*
 * Drives the card-list view model built by the host's component against a local HTTP gateway. The
 * gateway records each request path with its Authorization header and answers by path. Each test
 * loads a PaymentRequest and reads what the SDK app object last published: a card list, a
 * pay-with-token event or a closed event. CARDS carries four cards against an order of 30000, and
 * ONE_CARD carries one card that covers it.
 */
package app.payment

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.R
import spay.sdk.SPaySdkApp
import spay.sdk.domain.model.request.AuthWithOrderIdRequestBody
import spay.sdk.domain.model.request.AuthWithPurchaseRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool

/**
 * Jobs 5 and 6 through the component's card-list view model, against a loopback stand-in of the
 * payment gateway that answers the card lists and the auth.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardListScreenTest {
    private val calls = mutableListOf<String>()
    private val gateway = LoopbackGateway { exchange ->
        val path = exchange.requestURI.path
        calls += "$path ${exchange.requestHeaders.getFirst("Authorization")}"
        // Every path answers 200. Any path other than the two card lists, such as the auth calls,
        // gets the auth-code body.
        200 to when (path) {
            "/sdk-gateway/v1/listOfCards" -> CARDS
            "/sdk-gateway/v1/listOfCardsPurchase" -> ONE_CARD
            else -> """{"authCode":"code-1","state":"ok"}"""
        }
    }

    @After
    fun stopGateway() = gateway.close()

    /**
     * runBlocking waits for emit to finish, so the published result is in place when the test
     * reads it.
     */
    private fun PaymentSdkComponent.load(request: PaymentRequest) = runBlocking {
        pinViewModel.get().create(CardListViewModel::class.java).emit(request, Dispatchers.IO)
    }

    /**
     * Setting orderIdBody and orderIdRequest puts this request on the order-id path. Its session
     * value, session-1, is what the calls list later expects as the auth call's Authorization
     * header.
     */
    private val byOrderId = PaymentRequest("session-1", "session-1",
        orderIdBody = ListOfCardsWithOrderIdRequestBody("order-1"), orderIdRequest = AuthWithOrderIdRequestBody("key", "login", "order-1"))

    private fun shown(): List<Any> = (SPaySdkApp.getInstance().lastInnerResult as CardsList).list.cardsList

    @Test
    fun cardListIsBuiltFromTheAnswerSortedAndSplitOnTheOrderAmountAfterTheAuth() {
        val component = startHost()
        // Registering CARD_LIST_SORT in this component's featuresHandler turns sorting on for this
        // test only.
        component.featuresHandler.handlers[FeatureTag.CARD_LIST_SORT] = StubFeatureProcessor()

        component.load(byOrderId)

        val rows = shown().map { if (it is BankCard) "B${it.paymentId}" else if (it is CardItemCompact) "C${it.paymentId}" else "H" }
        // Against 30000, cards 7 (50000), 9 (90000) and 10 (40000) cover the order, while 8 (100)
        // does not. Priority card 7 leads, the other covering cards follow richest first, and card
        // 8 comes compact after the header.
        assertEquals(listOf("B7", "B9", "B10", "H", "C8"), rows)
        assertTrue(component.dataStore.isUserAuthorized())
        assertTrue("/sdk-gateway/v1/authWithOrderId session-1" in calls)
    }

    @Test
    fun theCardChosenInTheCardsStoreIsMarkedInTheList() {
        val component = startHost()
        // The stored tool carries only an id and a number, yet card 9 from the gateway answer is
        // the one marked selected. The other cards stay unselected.
        component.cardsRepository.selectTool(Tool(paymentId = 9, cardNumber = "3333"))

        component.load(byOrderId)

        val cards = shown().filterIsInstance<BankCard>().associateBy { it.paymentId }
        assertEquals(R.drawable.spay_ic_selected, cards.getValue(9).statusImage)
        assertEquals(R.color.spay_card_selected_background_12, cards.getValue(9).backgroundColor)
        assertEquals(R.drawable.spay_ic_unselected, cards.getValue(7).statusImage)
    }

    @Test
    fun aSingleCardOnThePurchasePathIsPaidWithAtOnceInsteadOfListed() {
        val component = startHost()

        // The purchase path is answered with ONE_CARD. Its single card (50000) covers 30000, so no
        // list is shown. Instead a pay event is published carrying that card and the order id from
        // the request body.
        component.load(PaymentRequest("session-2", "session-2",
            purchaseBody = ListOfCardsWithPurchaseRequestBody("number-5", 30000, orderId = "order-5"),
            purchaseRequest = AuthWithPurchaseRequestBody("key", "login", "number-5", 30000)))

        val event = SPaySdkApp.getInstance().lastInnerResult as PayWithTokenEvent
        assertEquals(5, event.info.paymentToolUi.tool.paymentId)
        assertEquals("order-5", event.info.orderId)
    }

    @Test
    fun bothRequestsGivenCloseTheScreenWithoutAskingTheGateway() {
        val component = startHost()

        // Adding a purchase body to the order-id request gives both kinds at once. That closes the
        // screen before any card-list request is sent.
        component.load(byOrderId.copy(purchaseBody = ListOfCardsWithPurchaseRequestBody("number-5", 30000)))

        assertEquals(ClosedEvent, SPaySdkApp.getInstance().lastInnerResult)
        assertTrue(calls.none { it.contains("listOfCards") })
    }

    private companion object {
        const val CARDS = """{"paymentToolInfo":{"toolList":[
            {"paymentId":7,"cardNumber":"1111","productName":"Debit","amountData":{"amount":50000,"currency":"RUB"},"priorityCard":true},
            {"paymentId":8,"cardNumber":"2222","productName":"Credit","amountData":{"amount":100,"currency":"RUB"}},
            {"paymentId":9,"cardNumber":"3333","productName":"Gold","amountData":{"amount":90000,"currency":"RUB"}},
            {"paymentId":10,"cardNumber":"4444","productName":"Salary","amountData":{"amount":40000,"currency":"RUB"}}]},
            "orderInfo":{"orderAmount":{"amount":30000,"currency":"RUB"}}}"""
        const val ONE_CARD = """{"paymentToolInfo":{"toolList":[
            {"paymentId":5,"cardNumber":"5555","productName":"Debit","amountData":{"amount":50000,"currency":"RUB"}}]},
            "orderInfo":{"orderAmount":{"amount":30000,"currency":"RUB"}}}"""
    }
}
