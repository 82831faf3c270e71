/*
 * A view model for the order web-view screen. The constructor reads the share link from the
 * selected card's outcome, then exposes it as flows together with a share-dialog event. User and
 * lifecycle events are handled in handleEvent: each one sends an analytics event. Back also
 * reports a result through the reducer, and share raises a dialog with a formatted message holding
 * the link. matchesShareLink lets callers tell whether a URL contains the current link.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import app.payment.MetricEvent.AnalyticsEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import spay.sdk.R
import spay.sdk.domain.model.PayPartsStatus

class OrderScreenViewModel @Inject constructor(
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
    metricFacade: MetricFacade
) :
    BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer), ShareLinkChecker {

    /**
     * Holds the link from the order outcome; it is null when the outcome carries none. Both the
     * share dialog and matchesShareLink read it.
     */
    private val _shareLink: MutableStateFlow<String?> = MutableStateFlow(null)
    val shareLink: StateFlow<String?> = _shareLink.asStateFlow()

    /**
     * Wrapped in ConsumableEvent so that the dialog can be taken once, not shown again each time
     * the value is collected.
     */
    private val _shareDialog: MutableStateFlow<ConsumableEvent<HintText>?> = MutableStateFlow(null)
    val shareDialog: StateFlow<ConsumableEvent<HintText>?> = _shareDialog.asStateFlow()

    /**
     * Recomputed whenever the merchant info or the link changes, through ShareLinkTextTransform.
     * It stays null until the first combined value arrives. WhileSubscribed() with no timeout
     * stops the upstream as soon as the last subscriber leaves.
     */
    val shareLinkText: StateFlow<String?> = combine(
        sPayDataContract.merchantInfoFlow,
        shareLink,
        ShareLinkTextTransform()
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    /**
     * Built only for OrderScreenData outcomes; any other selected-card outcome aborts construction
     * with UnexpectedOutcomeStateException carrying that card's text.
     */
    init {
        val outcome = sPayStorage.selectedCard.outcome
        if (outcome is OutcomeState.OrderScreenData) {
            _shareLink.value = outcome.shareLink
        } else {
            throw UnexpectedOutcomeStateException(sPayStorage.selectedCard.toString())
        }
    }

    fun handleEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.TouchBack -> {
                metricFacade.send(
                    AnalyticsEvent(
                        event = AnalyticsEventType.TOUCH_BACK,
                        screenName = ScreenType.WEB_VIEW,
                        category = EventCategory.TOUCH
                    )
                )
                // A parts-only pay status reports OnlyPartsPay. Any other status puts the SDK back
                // into Loading with Running, so the flow goes on instead of ending.
                val status = if (sPayDataContract.getPayPartsStatus() == PayPartsStatus.ONLY_PARTS_PAY) {
                    ResultWrapper.OnlyPartsPay
                } else {
                    ResultWrapper.Loading(SdkStatus.Running, false)
                }
                sPaySdkReducer.onResult(status)
            }

            ViewEvent.TouchShare -> {
                metricFacade.send(
                    AnalyticsEvent(
                        event = AnalyticsEventType.TOUCH_SHARE,
                        screenName = ScreenType.WEB_VIEW,
                        category = EventCategory.TOUCH
                    )
                )

                // With no link, a share tap still logs the analytics event but opens no dialog.
                _shareLink.value?.let { link ->
                    _shareDialog.value = ConsumableEvent(
                        FormattedText(
                            R.string.spay_bnpl_share_link_message,
                            arrayOf<Any>(link).toList()
                        )
                    )
                }
            }

            ViewEvent.WebViewAppeared -> {
                metricFacade.send(
                    AnalyticsEvent(
                        event = AnalyticsEventType.LC_WEB_VIEW_APPEARED,
                        screenName = ScreenType.WEB_VIEW,
                        category = EventCategory.LC
                    )
                )
            }

            ViewEvent.WebViewDisappeared -> {
                metricFacade.send(
                    AnalyticsEvent(
                        event = AnalyticsEventType.LC_WEB_VIEW_DISAPPEARED,
                        screenName = ScreenType.WEB_VIEW,
                        category = EventCategory.LC
                    )
                )
            }
        }
    }

    override fun matchesShareLink(url: String?): Boolean {
        return _shareLink.value?.let { url.toString().contains(it) } ?: false
    }
}
