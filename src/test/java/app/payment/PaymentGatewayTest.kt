/*
 * Exercises the component's wrapped payment API and data store against a local HTTP server. The
 * server serves a fixed two-card list on the card list path and answers every other path with a
 * 400 error body. Every request path is recorded. The initialize method clears both the paths and
 * the log events after the host starts, so each test sees only its own traffic. The events helper
 * reduces the logged analytics events to their categories, which lets a test check the order of
 * request, success and response events.
 */
package app.payment

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.PayOnlineRequestBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity

/**
 * Jobs 2, 5, 16 and 17 through the component's repository and gateway client against a loopback
 * stand-in of the payment gateway: it answers the card list and refuses every payment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentGatewayTest {
    private val paths = mutableListOf<String>()
    private lateinit var component: PaymentSdkComponent
    /**
     * The gateway is a field, so its server is already running and the base URL property already
     * set when initialize starts the host.
     */
    private val gateway = LoopbackGateway { exchange ->
        paths += exchange.requestURI.path
        when (exchange.requestURI.path) {
            "/sdk-gateway/v1/listOfCards" -> 200 to CARDS
            else -> 400 to """{"errorCode":"NOT_PAID","description":"no payment is made here"}"""
        }
    }

    @get:Rule
    val log = SdkLog()

    @Before
    fun initialize() {
        component = startHost()
        paths.clear()
        log.events.clear()
    }

    @After
    fun stopGateway() = gateway.close()

    private val repository get() = component.paymentApi
    private val store get() = component.dataStore

    private fun events() = log.events.map { (it as MetricEvent.AnalyticsEvent).category }

    @Test
    fun cardListIsLoadedStoredAndTracked() = runBlocking {
        val answer = repository.getListOfCardsWithOrderIdWrapped("session", ListOfCardsWithOrderIdRequestBody("order-1", false))

        // The !! relies on a successful answer carrying data; the cards are expected in the
        // server's order, 7 then 8.
        val cards = (answer as ContentResponse.Success).data!!.paymentToolInfo.toolList
        assertEquals(listOf(7, 8), cards.map { it.paymentId })
        // The answer is expected to be stored as the non-cached content, and the stored amount to
        // be the order amount of 30000, not either card's balance.
        assertEquals(answer, store.getContentSuccess(false))
        assertEquals(30000L, store.getAmount())
        assertEquals(listOf(EventCategory.RQ, EventCategory.RQ_GOOD, EventCategory.RS_GOOD), events())
        // Log lines carry the method, the loopback address with its randomly chosen port, and the
        // path, so only the start and end of the line are checked.
        assertTrue(log.lines.any { it.startsWith("--> POST http://127.0.0.1:") && it.endsWith("/sdk-gateway/v1/listOfCards") })
        assertTrue(log.lines.any { it.contains(""""productName":"Credit"""") })
    }

    @Test
    fun cachedListIsServedWithoutCallingTheGatewayWhenTheFeatureIsOn() = runBlocking {
        // With the stub processor installed for the cached list feature, the first call still
        // reaches the server and fills the cache.
        component.featuresHandler.handlers[FeatureTag.USE_CACHED_CARDS_LIST] = StubFeatureProcessor()
        repository.getListOfCardsWithOrderIdWrapped("session", ListOfCardsWithOrderIdRequestBody("order-1", true))
        // Loading is set before the second call, which is then expected to be answered from the
        // cache, so exactly one path is recorded.
        store.setLoading(true)

        val again = repository.getListOfCardsWithOrderIdWrapped("session", ListOfCardsWithOrderIdRequestBody("order-1", true))

        assertTrue(again is ContentResponse.Success)
        assertEquals(1, paths.size)
    }

    @Test
    fun paymentIsRefusedAndReportedAsTheServersError() = runBlocking {
        val paid = repository.payOnlineWrapped("session", PayOnlineRequestBody("order-1", "token"))

        // The errorCode and description of the 400 body are expected to become an API error, and
        // the failure to be the last logged category.
        assertEquals(ContentResponse.Failure(ErrorEntity.ApiError("NOT_PAID", "no payment is made here")), paid)
        assertEquals(listOf("/sdk-gateway/v1/paymentOnline"), paths)
        assertEquals(EventCategory.RQ_FAIL, events().last())
    }

    private companion object {
        const val CARDS = """{"paymentToolInfo":{"toolList":[
            {"paymentId":7,"cardNumber":"1111","productName":"Debit","amountData":{"amount":50000,"currency":"RUB"},"priorityCard":true},
            {"paymentId":8,"cardNumber":"2222","productName":"Credit","amountData":{"amount":100,"currency":"RUB"}}]},
            "orderInfo":{"orderAmount":{"amount":30000,"currency":"RUB"}}}"""
    }
}
