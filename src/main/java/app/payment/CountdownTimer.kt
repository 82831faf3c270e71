/*
 * Wraps Android's CountDownTimer and forwards its ticks and its end to the given lambdas.
 */
package app.payment

import android.os.CountDownTimer

/** Counts down on the main looper, ticking every interval, then finishes. */
class CountdownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val onTickCallback: (Long) -> Unit,
    private val onFinishCallback: () -> Unit,
) {
    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) = onTickCallback(millisUntilFinished)
        override fun onFinish() = onFinishCallback()
    }

    fun start() {
        timer.start()
    }

    /**
     * After cancel there are no more ticks, and onFinish is not called.
     */
    fun cancel() = timer.cancel()
}
