/*
 * Checks that the fraud review view model picks its mode from the review state inside the selected
 * card's outcome. Each of the four known state types is expected to give its own mode, and any
 * other value gives no mode. Each call selects the card first and only then builds a fresh view
 * model, whose mode is read at once without collecting.
 */
package app.payment

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 11: the fraud review screen's mode follows the fraud monitor's state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FraudReviewTest {
    private val metrics = MetricFacade(null, null, null, null)
    private val store = SpayDataStoreImpl()
    private val storage = SPayStorage()

    /**
     * Inside run, this is the storage, so selectCard, ClearSdkUtil and the view model all use the
     * one storage instance and its selected card.
     */
    private fun reviewMode(state: Any) = storage.run {
        selectCard(CardSelectionState(OutcomeState.FraudMonReview(state)))
        FraudReviewViewModel(metrics, store, ClearSdkUtil(store, this), ResultCallback { }, this).mode.value
    }

    @Test
    fun reviewModeFollowsTheFraudMonitorsState() {
        assertEquals(FraudReviewViewModel.ReviewMode.OTP_REVIEW_MODE, reviewMode(ReviewStateOtp()))
        assertEquals(FraudReviewViewModel.ReviewMode.REVIEW_HINT_MODE, reviewMode(ReviewStateHint()))
        assertEquals(FraudReviewViewModel.ReviewMode.DENY_MODE, reviewMode(ReviewStateDeny()))
        assertEquals(FraudReviewViewModel.ReviewMode.DENY_BLOCK_MODE, reviewMode(ReviewStateDenyBlock()))
        assertEquals(null, reviewMode("other"))
    }
}
