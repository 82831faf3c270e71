package app.payment

import androidx.lifecycle.ViewModel

/** Base of the SDK's view models: analytics, the session's data and the result channel. */
abstract class BaseViewModel(
    val metricFacade: MetricFacade,
    val sPayDataContract: SpayDataStore,
    val sPaySdkReducer: ResultCallback,
) : ViewModel() {
    constructor(metricFacade: MetricFacade, sPayDataContract: SpayDataStore, clearSdkUtil: ClearSdkUtil, sPaySdkReducer: ResultCallback) :
        this(metricFacade, sPayDataContract, sPaySdkReducer)

    /** Called when the screen's view starts, resumes or pauses. */
    open fun onViewStateChanged(event: ViewState) = Unit
}
