package app.payment

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.SdkComponentHolder
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayStage
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody
import spay.sdk.domain.model.response.otp.CreateOtpSdkResponseBody

/** Job 8 through the component: the scenario's OTP step asks the gateway for a code and posts the answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScenarioStepsTest {
    private lateinit var server: HttpServer
    private val asked = mutableListOf<String?>()

    @Before
    fun startGateway() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sdk-gateway/v1/createOtp") { exchange ->
            asked += exchange.requestHeaders.getFirst("Authorization")
            val bytes = """{"otpHash":"hash-1","mobilePhone":"+7 900 ***-**-12"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(LazyNetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopGateway() {
        server.stop(0)
        System.clearProperty(LazyNetworkModule.BASE_URL_PROPERTY)
    }

    private fun scenario(): ScenarioViewModel {
        SPaySdkApp.getInstance().initialize(SPaySdkInitConfig(RuntimeEnvironment.getApplication(), false, SPayStage.Prod,
            SPayHelperConfig(true, emptyList()), true, true) {})
        val component = SdkComponentHolder.component as PaymentSdkComponent
        return component.pinViewModel.get().create(ScenarioViewModel::class.java)
    }

    private fun awaitState(model: ScenarioViewModel, done: (OutcomeState) -> Boolean): OutcomeState {
        val deadline = System.currentTimeMillis() + 5000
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
        assertEquals(listOf("session-1"), asked)
    }

    @Test
    fun otpStepWithoutConnectionRetriesTheSameRequest() {
        val model = scenario()
        val port = server.address.port
        server.stop(0)

        LaunchInViewModelScope(model, params).invoke()
        val offline = awaitState(model) { it is OutcomeState.NoInternetState }
        assertTrue(offline is OutcomeState.NoInternetState)

        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/sdk-gateway/v1/createOtp") { exchange ->
                asked += exchange.requestHeaders.getFirst("Authorization")
                val bytes = """{"otpHash":"hash-2"}""".toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        runBlocking { (offline as OutcomeState.NoInternetState).retry() }

        assertEquals(OutcomeState.Success(CreateOtpSdkResponseBody("hash-2")), model.scenarioStore.state.value)
        assertEquals(listOf("session-1"), asked)
    }
}
