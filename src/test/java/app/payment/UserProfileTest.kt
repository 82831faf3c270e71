/*
 * Checks log-out from the user profile against a local HTTP server. The server answers every
 * request with an empty 200 and records the Authorization header of each check-session call. The
 * refresh token is written to the spay_sdk preferences before startHost, and a cookie is set after
 * it. The profile view model is created only once the user profile outcome is selected. Log-out
 * finishes off the test thread, so the test polls the app singleton's last result for up to five
 * seconds, draining the main looper, before asserting.
 */
package app.payment

import android.app.Application
import android.content.Context
import android.os.Looper
import android.webkit.CookieManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp

/** Job 14 through the component: log-out revokes the refresh token, clears the cookies and returns to the payment methods. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest {
    private val revoked = mutableListOf<String?>()
    private val gateway = LoopbackGateway { exchange ->
        if (exchange.requestURI.path == "/sdk-gateway/v1/checkSession") revoked += exchange.requestHeaders.getFirst("Authorization")
        200 to null
    }

    @After
    fun stopGateway() = gateway.close()

    @Test
    fun logOutRevokesTheRefreshTokenClearsCookiesAndReturnsToPaymentMethods() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the token is stored before the host starts.
        app.getSharedPreferences("spay_sdk", Context.MODE_PRIVATE).edit().putString(FeaturesHolder.REFRESH_TOKEN, "refresh-1").commit()
        val component = startHost()
        CookieManager.getInstance().setCookie("https://gate.example", "session=abc")
        component.cardsRepository.selectCard(CardSelectionState(OutcomeState.UserProfile(ReturnScreenType.ReturnOrderScreenType())))
        val profile = component.pinViewModel.get().create(UserProfileViewModel::class.java)

        profile.onEvent(UserProfileFragmentEvent.LogOut)
        val deadline = System.currentTimeMillis() + 5000
        // If the deadline passes first, the loop simply ends and the assertion below reports the
        // result that was reached.
        while (SPaySdkApp.getInstance().lastInnerResult != ResultWrapper.ToPaymentMethods && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(ResultWrapper.ToPaymentMethods, SPaySdkApp.getInstance().lastInnerResult)
        // Exactly one revoke request is expected, sending the stored refresh token as its
        // Authorization header.
        assertEquals(listOf("refresh-1"), revoked)
        // Log-out is also expected to remove the cookie that was set after the host started.
        assertNull(CookieManager.getInstance().getCookie("https://gate.example"))
    }
}
