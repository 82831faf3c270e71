/*
 * Each emit call hands this view model, the request and the dispatcher to a new SessionIdLoader
 * and returns what its load yields; progress reaches observers only through results.
 */
package app.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import spay.sdk.domain.model.response.SPaySdkConfig

/** Gets the server's session id for an order and reports each step in results. */
class SessionViewModel(
    val api: WrappedPaymentApi,
    val configRepository: ConfigRepository,
    val resultCallback: ResultCallback,
    val dataStore: SpayDataStore,
    registry: ProcessParameterRegistry,
    sdkConfigStore: SdkConfigStore,
) : ViewModel() {
    val featureRegistry: Map<FeatureTag, FeatureHandler> = registry.features
    /**
     * Reads the store on each request to the provider, not once at construction.
     */
    val configProvider = ConfigProvider<SPaySdkConfig> { sdkConfigStore.getConfig() }
    val results = SessionEvents()

    suspend fun emit(request: GetSessionIdWithOrderIdUseCaseRequestParams, dispatcher: CoroutineDispatcher) =
        SessionIdLoader(this, request, dispatcher).load()

    /** The last event the session step posted. */
    class SessionEvents {
        private val last = MutableStateFlow<SdkLibEvent?>(null)
        // Holds null until the first post; being a StateFlow, it skips a post equal to the current
        // event.
        val events: StateFlow<SdkLibEvent?> = last

        fun postEvent(event: SdkLibEvent) {
            last.value = event
        }
    }
}
