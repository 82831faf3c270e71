/*
 * Reads the fraud-monitoring outcome once, from the card storage snapshot taken at construction,
 * and maps its inner review state to one of four screen modes exposed through mode. The mapping
 * runs in a coroutine on viewModelScope, so mode starts as null and observers may see null before
 * the mapped mode arrives.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel, that holds the state of the Fraud Review screen
 */

internal class FraudReviewViewModel @Inject constructor(
        metricFacade: MetricFacade,
        sPayDataContract: SpayDataStore,
        clearSdkUtil: ClearSdkUtil,
        sPaySdkReducer: ResultCallback,
        sPayStorage: CardsRepository
) : BaseViewModel(metricFacade, sPayDataContract, clearSdkUtil, sPaySdkReducer) {

    /**
     * current fraud monitoring review outcome
     */
    val reviewState = with (sPayStorage.cardsFlow.value) {
        // The snapshot's outcome must be a FraudMonReview when the ViewModel is built; any other
        // state makes this cast throw ClassCastException.
        reviewState as OutcomeState.FraudMonReview
    }

    private val mutableMode = MutableStateFlow<ReviewMode?>(null)
    val mode: StateFlow<ReviewMode?> = mutableMode.asStateFlow()

    init {
        viewModelScope.launch {
            // A review state outside these four types leaves mode at null.
            when (reviewState.state) {
                is ReviewStateDenyBlock -> {
                    mutableMode.emit(ReviewMode.DENY_BLOCK_MODE)
                }
                is ReviewStateDeny -> {
                    mutableMode.emit(ReviewMode.DENY_MODE)
                }
                is ReviewStateOtp -> {
                    mutableMode.emit(ReviewMode.OTP_REVIEW_MODE)
                }
                is ReviewStateHint -> {
                    mutableMode.emit(ReviewMode.REVIEW_HINT_MODE)
                }
                else -> Unit
            }
        }
    }

    enum class ReviewMode {
        OTP_REVIEW_MODE,
        REVIEW_HINT_MODE,
        DENY_MODE,
        DENY_BLOCK_MODE
    }
}
