/*
 * Runs CountdownViewModel on Robolectric's paused main looper, advancing time with idleFor, and
 * counts onFinish calls through an override. Each test starts and resumes the model before any
 * time passes; the second also pauses it first.
 */
package app.payment

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 8: the OTP countdown runs on resume, stops on pause and ends once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountdownViewModelTest {
    private var finished = 0
    private val model = object : CountdownViewModel(MetricFacade(null, null, null, null), SpayDataStoreImpl(), ResultCallback { }) {
        override fun onFinish() {
            finished++
        }
    }

    @Test
    fun countdownTicksDownAndFinishesOnceAfterResume() {
        model.onViewStateChanged(ViewState.Start)
        model.onViewStateChanged(ViewState.Resume)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // After 1500 ms of looper time, the remaining time must be between 2000 and 3000 ms. Five
        // more seconds must then end the countdown exactly once.
        assertEquals(true, model.getDurationInMills() in 2000L..3000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals(1, finished)
    }

    @Test
    fun pausedCountdownDoesNotFinish() {
        model.onViewStateChanged(ViewState.Start)
        model.onViewStateChanged(ViewState.Resume)
        model.onViewStateChanged(ViewState.Pause)

        // Ten seconds pass after Pause, and onFinish must not run at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(0, finished)
    }
}
