/*
 * Runs the scenario view model's OTP step and the payment handler's pay step, from host-started
 * components, against a local HTTP server. The otpAnswer helper builds a responder that answers
 * only the OTP path and records each request's Authorization header; it returns 404 with no body
 * elsewhere. Tests swap the responder, or take the server down and bring it back up on the same
 * port. The work finishes off the test thread, so awaitState polls the scenario store's state.
 * Between short sleeps it drains the main looper, until the wanted state appears or five seconds
 * pass.
 */
package app.payment

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpExchange
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.SdkPaymentHandler
import spay.sdk.data.dto.MerchantDataWithOrderId
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody

/**
 * Job 8 through the component: the scenario's OTP step asks the gateway for a code and posts the
 * answer; jobs 6 and 7: the pay step the component builds asks for the token of the order and the
 * chosen card, and still answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScenarioStepsTest {
    private val asked = mutableListOf<String?>()
    /**
     * The gateway is a field, so the base URL property already points at it when a test starts the
     * host.
     */
    private val gateway = LoopbackGateway(otpAnswer("""{"otpHash":"hash-1","mobilePhone":"+7 900 ***-**-12"}"""))

    private fun otpAnswer(body: String): (HttpExchange) -> Pair<Int, String?> = { exchange ->
        if (exchange.requestURI.path == "/sdk-gateway/v1/createOtp") {
            asked += exchange.requestHeaders.getFirst("Authorization")
            200 to body
        } else 404 to null
    }

    @After
    fun stopGateway() = gateway.close()

    private fun scenario() = startHost().pinViewModel.get().create(ScenarioViewModel::class.java)

    private fun awaitState(model: ScenarioViewModel, done: (OutcomeState) -> Boolean): OutcomeState {
        val deadline = System.currentTimeMillis() + 5000
        // On timeout the loop returns the current state anyway, and the assertion that follows
        // reports the mismatch.
        while (!done(model.scenarioStore.state.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return model.scenarioStore.state.value
    }

    private val params = CreateOtpSdkUseCaseParams("session-1", CreateOtpSdkRequestBody("session-1", "7"))

    @Test
    fun otpStepPostsTheCodeTheGatewayCreated() {
        val model = scenario()

        LaunchInViewModelScope(model, params).invoke()

        assertEquals(OutcomeState.Success(CreateOtpSdkResponseBody("hash-1", "+7 900 ***-**-12")),
            awaitState(model) { it is OutcomeState.Success })
        // One request is expected, carrying the session id "session-1" as its Authorization
        // header.
        assertEquals(listOf("session-1"), asked)
    }

    @Test
    fun otpStepWithoutConnectionRetriesTheSameRequest() {
        val model = scenario()
        gateway.down()

        LaunchInViewModelScope(model, params).invoke()
        // With the server stopped, the request cannot connect, and the store is expected to hold a
        // no-internet state that carries a retry.
        val offline = awaitState(model) { it is OutcomeState.NoInternetState }
        assertTrue(offline is OutcomeState.NoInternetState)

        // The responder is replaced before the server comes back on its saved port, so the retry
        // receives the second body.
        gateway.answer = otpAnswer("""{"otpHash":"hash-2"}""")
        gateway.up()
        // The retry is awaited inside runBlocking, so the state can be read right after it without
        // polling.
        runBlocking { (offline as OutcomeState.NoInternetState).retry() }

        assertEquals(OutcomeState.Success(CreateOtpSdkResponseBody("hash-2")), model.scenarioStore.state.value)
        // Only one header is recorded, because the first request never reached the server while it
        // was down.
        assertEquals(listOf("session-1"), asked)
    }

    @Test
    fun payStepAsksForTheTokenPutsTheFraudVerdictOnTheCardAndPaysNothing() {
        val tokenRequests = mutableListOf<String>()
        gateway.answer = { exchange ->
            if (exchange.requestURI.path == "/sdk-gateway/v1/paymentToken") {
                // The raw request body is recorded to show which order and which card the token
                // request names; the 400 answer carries a DENY verdict.
                tokenRequests += exchange.requestBody.reader().readText()
                400 to """{"errorCode":"E2","description":"review","verdict":{"value":"DENY"}}"""
            } else 404 to null
        }
        val component = startHost()
        // The order id comes from the merchant data and the payment id from the chosen tool, so 9
        // is expected to be sent as the string "9".
        component.dataStore.setMerchantData(MerchantDataWithOrderId(orderId = "order-7"))
        val handler = component.pinViewModel.get().create(SdkPaymentHandler::class.java)

        runBlocking { ProcessScenarioCoroutine(handler, Tool(paymentId = 9, cardNumber = "3333"), false) }

        assertEquals(listOf("""{"orderId":"order-7","paymentId":"9"}"""), tokenRequests)
        // The deny verdict is expected to land on the selected card as a fraud review, and the
        // last result to send the user back to the payment methods.
        assertTrue((component.cardsRepository.selectedCard.outcome as OutcomeState.FraudMonReview).state is ReviewStateDeny)
        assertEquals(ResultWrapper.ToPaymentMethods, SPaySdkApp.getInstance().lastInnerResult)
    }
}
