/*
 * Drives a countdown from view lifecycle events. Start builds a CountdownTimer from the stored
 * duration and the one-second interval, Resume starts that timer, and Pause cancels it. Each tick
 * overwrites the stored duration with the reported value, so a timer built later begins from the
 * last tick.
 */
package app.payment

abstract class CountdownViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer), CountdownListener {

    private var durationInMills = 4000L
    private val intervalInMills = 1_000L
    private var timer: CountdownTimer? = null
    private val onTickCallback: ((Long) -> Unit) = { timeMills -> durationInMills = timeMills }
    override fun getOnTickCallback() = onTickCallback
    private val onFinishCallback: (() -> Unit) = { onFinish() }
    override fun getOnFinishCallback() = onFinishCallback

    /**
     * The parameter shadows the field: the field, 4000 at first, goes first, and the argument goes
     * second.
     */
    fun startTimer(durationInMills: Long) { setTimer(CountdownTimer(this.durationInMills, durationInMills, TickHandler(this), FinishHandler(this))) }

    fun getIntervalInMills() = intervalInMills
    fun getDurationInMills() = durationInMills

    fun getTimer() = timer
    fun setTimer(timer: CountdownTimer?) { this.timer = timer }

    /**
     * Start only creates and stores the timer; it runs after the following Resume.
     */
    override fun onViewStateChanged(event: ViewState) {
        super.onViewStateChanged(event)
        when (event) {
            is ViewState.Start -> startTimer(getIntervalInMills())
            is ViewState.Resume -> getTimer()?.start()
            is ViewState.Pause -> getTimer()?.cancel()
            else -> Unit
        }
    }
}
