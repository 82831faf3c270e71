/*
 * Covers how the SDK start loads its config, and both ways of getting a session id. A local HTTP
 * server answers the config path after an adjustable delay, so startHost can either succeed or
 * time out. It answers the session id path with a fixed session. The config store test gives
 * SdkModule a fake config API and checks what the store holds before and after awaitReady. The
 * session helper builds a SessionViewModel from fakes. Results are read from the model's event
 * flow, from the app singleton, and from the feature handlers.
 */
package app.payment

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.SPaySdkInitConfig
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPayHelpers
import spay.sdk.api.SPayStage
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.SPaySdkConfig
import spay.sdk.domain.model.response.SessionIdResponseBody

/**
 * Job 1 (config and init: the host's start loads the config from a loopback stand-in of the payment
 * gateway) and job 3 (the server and the local session id).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionAndConfigTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferencesStore(app.getSharedPreferences("spay", Context.MODE_PRIVATE))
    private var configDelay = 0L
    private val gateway = LoopbackGateway { exchange ->
        when (exchange.requestURI.path) {
            "/sdk-gateway/v1/config" -> {
                // The sleep runs on the server's thread, so a delay holds back only the config
                // answer.
                Thread.sleep(configDelay)
                200 to """{"localization":{"payLoading":"Paying..."}}"""
            }
            "/sdk-gateway/v1/sessionId" -> 200 to """{"sessionId":"S-1","isBnplEnabled":true}"""
            else -> 404 to null
        }
    }

    @After
    fun stopGateway() = gateway.close()

    @Test
    fun theHostsStartLoadsTheConfigThenReportsReadyAndSuccess() {
        val component = startHost()

        assertEquals(InitializationResult.Success, initResult)
        assertEquals(ResultWrapper.Ready, SPaySdkApp.getInstance().lastInnerResult)
        assertEquals("Paying...", component.sdkConfigStore.getConfig().localization.payLoading)
    }

    @Test
    fun aConfigLaterThanFiveSecondsFailsTheStart() {
        // Six seconds is more than the start's five-second wait for the config. startHost's own
        // ten-second wait still returns, because the callback fires with the error.
        configDelay = 6000

        startHost()

        assertEquals(InitializationResult.ConfigError("The SDK was not ready in time"), initResult)
        // A failed start is expected to leave no last inner result.
        assertNull(SPaySdkApp.getInstance().lastInnerResult)
    }

    @Test
    fun initConfigAndLoadedConfigAreHeldByTheStore() = runBlocking {
        val store = SdkModule().sdkConfig(object : SdkConfigApi {
            override suspend fun getSdkConfig() = SPaySdkConfig(localization = SPaySdkConfig.Localization("Paying..."))
        }, prefs)
        val helpers = SPayHelperConfig(true, listOf(SPayHelpers.SBP))
        store.setInitConfig(SPaySdkInitConfig(app, false, SPayStage.Prod, helpers, true, true) {})

        // Before awaitReady the store is expected to give a localization without the loaded text.
        // Afterwards, both the config and the default config carry it.
        assertEquals(null, store.getConfig().localization.payLoading)
        store.awaitReady()

        assertEquals("Paying...", store.getConfig().localization.payLoading)
        assertEquals("Paying...", store.getDefaultConfig().localization.payLoading)
        assertEquals(helpers, store.getHelperConfig())
    }

    private fun session(answer: ContentResponse<SessionIdResponseBody>): SessionViewModel {
        // Delegating to the proxy gives a complete WrappedPaymentApi with only the session id call
        // implemented; any other call throws UnsupportedOperationException and fails the test.
        val unused = java.lang.reflect.Proxy.newProxyInstance(
            WrappedPaymentApi::class.java.classLoader, arrayOf(WrappedPaymentApi::class.java)
        ) { _, _, _ -> throw UnsupportedOperationException() } as WrappedPaymentApi
        val api = object : WrappedPaymentApi by unused {
            override suspend fun getSessionIdWithOrderIdWrapped(authorization: String?, requestBody: SessionIdWithOrderIdRequestBody) = answer
        }
        val config = object : ConfigRepository {
            override suspend fun fetchConfig() = ContentResponse.Success<SPaySdkConfig>(null)
            override suspend fun fetchContent(value: String?) = ContentResponse.Success<String>(null)
        }
        val configStore = SdkConfigStoreImpl(object : SdkConfigApi { override suspend fun getSdkConfig() = null }, prefs)
        // This model is built from fakes and not from the component, so only the answer handed in
        // here decides its outcome.
        return SessionViewModel(api, config, ResultCallback { }, SpayDataStoreImpl(), ProcessParameterRegistry(), configStore)
    }

    private val request = GetSessionIdWithOrderIdUseCaseRequestParams("token", SessionIdWithOrderIdRequestBody("order-1"))

    @Test
    fun serverSessionIsReportedAndTellsTheBnplSwitchWhetherTheBankAllowsIt() = runBlocking {
        val component = startHost()
        val model = component.sessionViewModel()

        // Dispatchers.Unconfined runs the emission in the calling coroutine until it first
        // suspends, so the event is expected to be in place when emit returns.
        model.emit(request, Dispatchers.Unconfined)

        assertEquals(SdkLibEvent.SessionIdEvent(SessionIdResponseBody("S-1", true)), model.results.events.value)
        // The BNPL flag in the session answer is expected to reach the BNPL feature handler as the
        // bank's permission.
        assertEquals(true, (component.featuresHandler.handlers[FeatureTag.BNPL] as BnplFeatureHandlerImpl).isEnabledByBank)
    }

    @Test
    fun sessionFailureIsReportedAsItsOutcome() = runBlocking {
        val model = session(ContentResponse.Failure(ErrorEntity.TimeOut))

        model.emit(request, Dispatchers.Unconfined)

        val event = model.results.events.value as SdkLibEvent.OutcomeEvent
        // A timeout failure is expected to become a timeout outcome event.
        assertTrue(event.outcome is OutcomeState.TimeOutState)
    }

    @Test
    fun localSessionIdIsTwelveUpperHexCharacters() = runBlocking {
        val results = mutableListOf<ResultWrapper<*>>()
        // The generator is called with the dispatcher and reports through its callback. The single
        // result must be a session id of exactly twelve characters from 0-9 and A-F, such as
        // 0A1B2C3D4E5F.
        SessionIdGenerator { results += it }(Dispatchers.Unconfined)

        val id = (results.single() as ResultWrapper.SessionId).sessionId
        assertTrue(id, Regex("[0-9A-F]{12}").matches(id))
    }
}
