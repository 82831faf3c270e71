/*
 * View model for a status screen. One MutableStateFlow holds the current load state. statusText
 * turns that state into a localized loading message. onEvent turns the view's appear and disappear
 * events into analytics events, forwards retry to refresh(), and lets a final-screen event replace
 * the state.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

internal open class SPayViewModel @Inject constructor(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    sPaySdkConfigRepository: SdkConfigStore,
    sPayStorage: CardsRepository,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer) {

    internal enum class LoadState { SUCCESS, FAILURE, PROCESSING }

    /**
     * Starts with a null state, so ViewAppeared sends no event until a state is set. It must stay
     * declared before statusText, because that initializer reads it through getScreenState().
     */
    val stateFlow = MutableStateFlow(ScreenStateHolder<LoadState>(null))

    val statusText = getScreenState()
        .mapLatest {
            // Only PROCESSING gives a message (payLoading from the default config); every other
            // state, and null, gives null. stateIn shares the result while it has subscribers and
            // starts at null.
            if (it.state == LoadState.PROCESSING) {
                sPaySdkConfigRepository.getDefaultConfig().localization.payLoading
            } else {
                null
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /**
     * Passes the data store's locale flow through unchanged.
     */
    val title: StateFlow<String?> =
        sPayDataContract.getLocaleFlow()

    fun onEvent(event: SPayEvent) {
        when (event) {
            SPayEvent.ViewAppeared -> {
                // Picks the appear event that matches the current state; a null state sends
                // nothing.
                val nextEvent = when (stateFlow.asStateFlow().value.state) {
                    LoadState.SUCCESS -> AnalyticsEventType.LC_STATUS_SUCCESS_VIEW_APPEARED
                    LoadState.FAILURE -> AnalyticsEventType.LC_STATUS_ERROR_VIEW_APPEARED
                    LoadState.PROCESSING -> AnalyticsEventType.LC_STATUS_IN_PROGRESS_VIEW_APPEARED
                    null -> null
                }
                if (nextEvent != null) {
                    metricFacade.sendEvent(
                        MetricEvent.AnalyticsEvent(
                            event = nextEvent,
                            screenName = ScreenType.STATUS_VIEW,
                            category = EventCategory.LC
                        )
                    )
                }
            }

            SPayEvent.ViewDisappeared -> {
                metricFacade.sendEvent(
                    MetricEvent.AnalyticsEvent(
                        event = AnalyticsEventType.LC_STATUS_VIEW_DISAPPEARED,
                        screenName = ScreenType.STATUS_VIEW,
                        category = EventCategory.LC
                    )
                )
            }

            SPayEvent.Retry -> {
                refresh()
            }

            is SPayEvent.FinalScreen -> {
                val finalScreenState = event.finalScreenState

                // The holder is replaced only while the current one's isFinal is false; otherwise
                // the event is ignored.
                if (!stateFlow.asStateFlow().value.isFinal)
                    stateFlow.value = ScreenStateHolder(finalScreenState)
            }
        }
    }

    fun getScreenState(): StateFlow<ScreenStateHolder<LoadState>> = stateFlow.asStateFlow()
}
