/*
 * Drives the order screen and payment screen view models, which the host-started component's view
 * model factory creates after an outcome is placed in the cards repository's selected card. The
 * watch helper launches a collector on the main dispatcher and drains the Robolectric main looper.
 * The idle helper can advance the looper's clock so that delayed timers fire. All collectors live
 * in one scope that is cancelled after each test, so none outlives its test. Results reach the
 * test through the SdkLog rule and the app singleton's last inner result.
 */
package app.payment

import android.app.Application
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spay.sdk.SPaySdkApp
import spay.sdk.data.dto.MerchantDataWithOrderId
import spay.sdk.domain.model.PayPartsStatus

/** Job 9's order screen and the payment screen, built by the component the host creates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderAndPaymentScreensTest {
    private val link = "https://pay.example/parts/42"
    private lateinit var component: PaymentSdkComponent
    /**
     * The tests run on the main thread, so with Main.immediate a launch starts collecting at once
     * instead of waiting for the looper; idle then runs whatever the collector queued.
     */
    private val watchers = CoroutineScope(Dispatchers.Main.immediate)

    @get:Rule
    val log = SdkLog()

    @Before
    fun initialize() {
        component = startHost()
    }

    @After
    fun stopWatching() = watchers.cancel()

    /** Subscribes to a screen's state as its view would, so that the state is kept up to date. */
    private fun watch(state: StateFlow<*>) {
        watchers.launch { state.collect {} }
        idle()
    }

    /**
     * Duration.ZERO runs only tasks that are already due. A longer duration also advances the
     * looper's clock, so delayed tasks up to that point run without real waiting.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun orderScreen(): OrderScreenViewModel {
        // The outcome is selected before the factory call, so the Ready status and the link are
        // already in place when the view model is created.
        component.cardsRepository.selectCard(CardSelectionState(OutcomeState.OrderScreenData(SdkStatus.Ready, link)))
        return component.pinViewModel.get().create(OrderScreenViewModel::class.java)
    }

    private fun paymentScreen(state: OutcomeState): PaymentViewModel {
        component.cardsRepository.selectCard(CardSelectionState(state))
        return component.pinViewModel.get().create(PaymentViewModel::class.java)
    }

    @Test
    fun orderScreenSharesItsLinkWithTheMerchantsInfoAndKnowsTheLinkInTheWebView() {
        // The merchant info is set before the screen is made, so the share text built from it has
        // the name on its first line.
        component.dataStore.setMerchantInfoMap(mapOf("name" to "Toy shop"))
        val order = orderScreen()
        watch(order.shareLinkText)

        order.handleEvent(ViewEvent.TouchShare)

        assertEquals(HintText.FormattedText(spay.sdk.R.string.spay_bnpl_share_link_message, listOf(link)),
            order.shareDialog.value?.content)
        assertEquals("Toy shop\n$link", order.shareLinkText.value)
        // A link with an appended query is still expected to match, while a different parts path
        // is not.
        assertTrue(order.matchesShareLink("$link?from=web"))
        assertFalse(order.matchesShareLink("https://pay.example/parts/7"))
        assertEquals(AnalyticsEventType.TOUCH_SHARE, (log.events.last() as MetricEvent.AnalyticsEvent).event)
    }

    @Test
    fun backFromTheOrderScreenReturnsToLoadingOrEndsInPartsOnlyPay() {
        val order = orderScreen()

        // With the default parts status, back is expected to go to a running, non-final loading
        // result.
        order.handleEvent(ViewEvent.TouchBack)
        assertEquals(ResultWrapper.Loading(SdkStatus.Running, false), SPaySdkApp.getInstance().lastInnerResult)

        // The same view model instance handles the second back, so the parts status is read at the
        // time of the event, not when the screen was made.
        component.dataStore.setPayPartsStatus(PayPartsStatus.ONLY_PARTS_PAY)
        order.handleEvent(ViewEvent.TouchBack)
        assertEquals(ResultWrapper.OnlyPartsPay, SPaySdkApp.getInstance().lastInnerResult)
    }

    @Test
    fun paymentScreenShowsTheErrorThenProgressWhenItsTimerEnds() {
        val payment = paymentScreen(OutcomeState.ErrorState(NetworkError.Code(500)))
        watch(payment.paymentOptions)
        assertEquals(HintText.Plain("Error 500"), payment.paymentOptions.value)

        // Six seconds of looper time passes the error's timer, after which the options are
        // expected to fall back to the progress text at zero percent.
        idle(Duration.ofSeconds(6))

        assertEquals(HintText.Plain("Payment in progress: 0%"), payment.paymentOptions.value)
    }

    @Test
    fun stoppedPaymentScreenKeepsTheError() {
        val payment = paymentScreen(OutcomeState.ErrorState(NetworkError.NoNetwork(0)))
        watch(payment.paymentOptions)

        // After Stop, even ten seconds of looper time leave the error shown, so Stop is expected
        // to cancel the timer that would replace it.
        payment.onEvent(Stop)
        idle(Duration.ofSeconds(10))

        assertEquals(HintText.Plain("No connection"), payment.paymentOptions.value)
    }

    @Test
    fun paymentScreenSessionIdIsTheMerchantsLanguageOnceTheCardsEndInAnUnknownError() {
        // Only the part of the language before the hyphen is expected as the id, so "ru-RU" gives
        // "ru".
        component.dataStore.setMerchantData(MerchantDataWithOrderId(language = "ru-RU"))
        val payment = paymentScreen(OutcomeState.Processing)
        watch(payment.sessionId)
        assertNull(payment.sessionId.value)

        // The unknown error arrives after the screen exists, and idle lets the watched flow pick
        // up the change.
        component.cardsRepository.addCard(OutcomeState.ErrorState(NetworkError.Unknown))
        idle()

        assertEquals("ru", payment.sessionId.value)
    }
}
