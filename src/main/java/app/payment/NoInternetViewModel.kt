/*
 * View model of the no-internet screen. loadCardListItems runs the retry that the current
 * NoInternetState holds, and does nothing when the state is another one or has no retry.
 */
package app.payment

/** The no-internet screen: back to the payment methods, or the step that failed once more. */
internal class NoInternetViewModel(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer) {
    /**
     * The same result callback, exposed so the screen can send results to it.
     */
    val events: ResultCallback get() = sPaySdkReducer

    /** Repeats the step that found no connection, if the current state is that one. */
    suspend fun loadCardListItems() {
        (sPayStorage.cardsFlow.value.outcome as? OutcomeState.NoInternetState)?.retry?.invoke()
    }
}
