package app.payment

import android.app.Application
import android.content.Context
import android.os.Looper
import android.webkit.CookieManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Job 14 through the component: log-out revokes the refresh token, clears the cookies and returns to the payment methods. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest {
    private lateinit var server: HttpServer
    private val revoked = mutableListOf<String?>()

    @Before
    fun startGateway() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/sdk-gateway/v1/checkSession") revoked += exchange.requestHeaders.getFirst("Authorization")
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        System.setProperty(LazyNetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopGateway() {
        server.stop(0)
        System.clearProperty(LazyNetworkModule.BASE_URL_PROPERTY)
    }

    @Test
    fun logOutRevokesTheRefreshTokenClearsCookiesAndReturnsToPaymentMethods() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("spay_sdk", Context.MODE_PRIVATE).edit().putString(FeaturesHolder.REFRESH_TOKEN, "refresh-1").commit()
        SPaySdkApp.getInstance().initialize(SPaySdkInitConfig(app, false, SPayStage.Prod,
            SPayHelperConfig(true, emptyList()), true, true) {})
        val component = SdkComponentHolder.component as PaymentSdkComponent
        CookieManager.getInstance().setCookie("https://gate.example", "session=abc")
        component.cardsRepository.selectCard(CardSelectionState(OutcomeState.UserProfile(ReturnScreenType.ReturnOrderScreenType())))
        val profile = component.pinViewModel.get().create(UserProfileViewModel::class.java)

        profile.onEvent(UserProfileFragmentEvent.LogOut)
        val deadline = System.currentTimeMillis() + 5000
        while (SPaySdkApp.getInstance().lastInnerResult == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(ResultWrapper.ToPaymentMethods, SPaySdkApp.getInstance().lastInnerResult)
        assertEquals(listOf("refresh-1"), revoked)
        assertNull(CookieManager.getInstance().getCookie("https://gate.example"))
    }
}
