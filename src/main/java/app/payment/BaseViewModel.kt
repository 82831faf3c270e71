/*
 * Two layers of view model base. BaseViewModel3 holds the shared collaborators and turns lifecycle
 * events into view states. BaseViewModel adds a constructor that also accepts a ClearSdkUtil.
 * Subclasses override onViewStateChanged to react to start, resume and pause, and override refresh
 * to change the retry path.
 */
package app.payment

import androidx.lifecycle.ViewModel

/**
 * Base of the SDK's view models: analytics, the session's data and the result channel. Fragments
 * hand their lifecycle to onLifecycleEvent; start, resume and pause reach the view model as its
 * view state.
 */
abstract class BaseViewModel3(
    val metricFacade: MetricFacade,
    val sPayDataContract: SpayDataStore,
    val sPaySdkReducer: ResultCallback,
) : ViewModel() {
    enum class LifecycleEvent { OnCreate, OnStart, OnResume, OnPause, OnStop, OnDestroy }

    /**
     * Create, stop and destroy are dropped here, so a subclass that needs them must override this
     * method.
     */
    open fun onLifecycleEvent(event: LifecycleEvent) {
        when (event) {
            LifecycleEvent.OnStart -> onViewStateChanged(ViewState.Start)
            LifecycleEvent.OnResume -> onViewStateChanged(ViewState.Resume)
            LifecycleEvent.OnPause -> onViewStateChanged(ViewState.Pause)
            else -> Unit
        }
    }

    /** Called when the screen's view starts, resumes or pauses. */
    open fun onViewStateChanged(event: ViewState) = Unit

    /** Retry: back to the payment methods, which loads them again. */
    open fun refresh() = sPaySdkReducer.onResult(ResultWrapper.ToPaymentMethods)
}

abstract class BaseViewModel(metricFacade: MetricFacade, sPayDataContract: SpayDataStore, sPaySdkReducer: ResultCallback) :
    BaseViewModel3(metricFacade, sPayDataContract, sPaySdkReducer) {
    /**
     * Secondary constructor for call sites that pass a ClearSdkUtil; it forwards only the other
     * three arguments.
     */
    constructor(metricFacade: MetricFacade, sPayDataContract: SpayDataStore, clearSdkUtil: ClearSdkUtil, sPaySdkReducer: ResultCallback) :
        this(metricFacade, sPayDataContract, sPaySdkReducer)
}
