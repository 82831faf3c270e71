/*
 * TickHandler and FinishHandler look up the listener's callbacks on every call, so replacing those
 * callbacks takes effect without rebuilding the handlers. Both fit CountdownTimer's tick and
 * finish lambdas.
 */
package app.payment

/** What a countdown calls back: each tick with the time left, and the end. */
interface CountdownListener {
    fun getOnTickCallback(): (Long) -> Unit
    fun getOnFinishCallback(): () -> Unit
    fun onViewStateChanged(event: ViewState)
    fun onFinish()
}

/** Hands a tick to the listener. */
class TickHandler(private val listener: CountdownListener) : (Long) -> Unit {
    override fun invoke(millisUntilFinished: Long) = listener.getOnTickCallback()(millisUntilFinished)
}

/** Hands the end of the countdown to the listener. */
class FinishHandler(private val listener: CountdownListener) : () -> Unit {
    override fun invoke() = listener.getOnFinishCallback()()
}
