/*
 * Shows the fraud deny and no-internet screens as fragments inside a bare AppCompatActivity and
 * reads their views. It also drives the status screen's view model directly. Each screen gets its
 * data from the outcome placed in the cards repository's selected card before the fragment is
 * shown. The Robolectric main looper is paused, so the helpers drain it to let posted work run.
 * ShadowMediaPlayer is given a media info provider for any source, so media players created during
 * a test do not fail on an unknown data source.
 */
package app.payment

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** Jobs 11, 12 and 13: the fraud deny, no-internet and status screens, built by the component the host creates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentScreensTest {
    private lateinit var component: PaymentSdkComponent

    @get:Rule
    val log = SdkLog()

    @Before
    fun initialize() {
        component = startHost()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    private fun show(fragment: Fragment): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The Material theme is set before setup inflates any views, because Material components
        // such as MaterialButton require a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val activity = controller.setup().get()
        // commitNow attaches the fragment to the content view at once; the idle that follows runs
        // anything the fragment posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun text(activity: AppCompatActivity, id: Int) = activity.requireViewById<android.widget.TextView>(id).text.toString()

    @Test
    fun fraudDenyScreenShowsTheVerdictAndReportsItsAppearance() {
        val verdict = ScreenData(header = "Payment declined", declineText = "Try another card", buttonDecline = "Back")
        component.cardsRepository.selectCard(CardSelectionState(OutcomeState.FraudMonReview(ReviewStateDeny(verdict))))

        val activity = show(FraudDenyFragment())

        assertEquals("Payment declined", text(activity, spay.sdk.R.id.spay_fd_actv_title))
        assertEquals("Try another card", text(activity, spay.sdk.R.id.spay_fd_actv_message))
        assertEquals("Back", text(activity, spay.sdk.R.id.spay_fdb_mb_to_payment_methods))
        // Showing the deny screen is expected to make the deny-block appearance event the latest
        // logged event.
        assertEquals(SdkViewEvent.LC_DENY_BLOCK_VIEW_APPEARED,
            (log.events.last() as MetricEvent.AnalyticsEvent).event)
    }

    @Test
    fun noInternetScreenRetriesTheStepThatFoundNoConnection() {
        var retries = 0
        component.cardsRepository.selectCard(CardSelectionState(OutcomeState.NoInternetState { retries++ }))

        val activity = show(NoInternetFragment())
        // The click is expected to run the no-internet outcome's retry lambda exactly once, after
        // the looper has been drained.
        activity.requireViewById<MaterialButton>(spay.sdk.R.id.spay_slni_mb_try_again_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, retries)
    }

    @Test
    fun statusScreenKeepsTheFirstFinalStateAndReportsItsView() {
        val status = component.pinViewModel.get().create(SPayViewModel::class.java)

        // Two final states arrive in turn and only the first, FAILURE, is expected to stick.
        status.onEvent(SPayEvent.FinalScreen(SPayViewModel.LoadState.FAILURE))
        status.onEvent(SPayEvent.FinalScreen(SPayViewModel.LoadState.SUCCESS))
        // Because the kept state is a failure, the view-appeared event is expected to report the
        // error view.
        status.onEvent(SPayEvent.ViewAppeared)

        assertEquals(SPayViewModel.LoadState.FAILURE, status.getScreenState().value.state)
        assertTrue(log.events.any {
            (it as MetricEvent.AnalyticsEvent).event == AnalyticsEventType.LC_STATUS_ERROR_VIEW_APPEARED
        })
    }
}
