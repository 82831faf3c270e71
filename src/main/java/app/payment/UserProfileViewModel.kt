/*
 * View model for the profile screen. It turns the user info stream into display data and maps
 * fragment events to analytics tracking and navigation results. Construction requires the selected
 * card's state to be UserProfile, and the return target stored there decides whether Back opens
 * the helpers screen or the order screen. Log-out tracks an event and then starts a coroutine in
 * viewModelScope.
 */
package app.payment

import androidx.annotation.DrawableRes
import app.payment.MetricEvent.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import spay.sdk.R

/** ViewModel профиля */
internal class UserProfileViewModel @Inject constructor(
    metricFacade: MetricFacade,
    sPayDataContract: SpayDataStore,
    sPaySdkReducer: ResultCallback,
    private val sPayStorage: CardsRepository,
    val authStorage: BnplFeatureState,
    val revokeRefreshTokenUseCase: FlowRunner,
    val setCookieHandler: ReporterApi,
) : BaseViewModel3(metricFacade, sPayDataContract, sPaySdkReducer) {

    /**
     * Null user info is skipped, and each new value rebuilds UserData, cancelling any unfinished
     * mapping. The result is shared as a StateFlow that starts as null and runs only while
     * collected. The name is a format resource filled with the first and last name.
     */
    val userData = sPayDataContract.getUserInfoFlow()
        .filterNotNull()
        .mapLatest { userInfo ->
            UserData(
                HintText.FormattedText(
                    resId = R.string.spay_user_name_pattern,
                    formatArgs = listOf(userInfo.firstName, userInfo.lastName)
                ),
                when (userInfo.gender) {
                    // A gender of 1 picks the male avatar and 2 the female one; any other value
                    // falls to the neutral avatar.
                    1 -> R.drawable.spay_img_ava_male_4x
                    2 -> R.drawable.spay_img_ava_female_4x
                    else -> R.drawable.spay_img_ava_neutral_4x
                },
                userInfo.mobilePhone
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** Класс определяющий значения для конкретного пользователя */
    data class UserData internal constructor(
        val name: HintText,
        @DrawableRes val icon: Int,
        val phone: String?,
        val email: String? = null,
    )

    /**
     * The notNull delegate throws if this is read before assignment; the init block below either
     * assigns it or aborts construction.
     */
    var screenMode: ReturnScreenType by Delegates.notNull()

    init {
        // The state is read again and cast instead of smart-cast because it belongs to another
        // object. Any other state fails construction with the card's text in the exception.
        if (sPayStorage.selectedCard.state is OutcomeState.UserProfile) {
            screenMode = (sPayStorage.selectedCard.state as OutcomeState.UserProfile).returnScreenType
        } else {
            throw UnexpectedOutcomeStateException(sPayStorage.selectedCard.toString())
        }
    }

    /**
     * Every event first records an analytics event; only TouchBack and LogOut then do more.
     */
    fun onEvent(userProfileFragmentEvent: UserProfileFragmentEvent) {
        when (userProfileFragmentEvent) {
            UserProfileFragmentEvent.ProfileViewAppeared -> {
                metricFacade.track(
                    AnalyticsEvent(
                        MetricEventName.LC_PROFILE_VIEW_APPEARED,
                        ScreenType.PROFILE_VIEW,
                        EventCategory.LC
                    )
                )
            }
            UserProfileFragmentEvent.ProfileViewDisappeared -> {
                metricFacade.track(
                    AnalyticsEvent(
                        MetricEventName.LC_PROFILE_VIEW_DISAPPEARED,
                        ScreenType.PROFILE_VIEW,
                        EventCategory.LC
                    )
                )
            }

            /** Обработка нажатия на кнопку "Назад" */
            UserProfileFragmentEvent.TouchBack -> {
                metricFacade.track(
                    AnalyticsEvent(
                        MetricEventName.TOUCH_BACK,
                        ScreenType.PROFILE_VIEW,
                        EventCategory.TOUCH
                    )
                )
                // Each branch casts screenMode explicitly because a delegated property cannot be
                // smart-cast; the matching mode is then handed to the result callback.
                when (screenMode) {
                    is ReturnScreenType.ReturnHelpersScreenType -> {
                        sPaySdkReducer.onResult(
                            ResultWrapper.OpenHelpers(
                                (screenMode as ReturnScreenType.ReturnHelpersScreenType)
                                    .helpersScreenMode
                            )
                        )
                    }

                    is ReturnScreenType.ReturnOrderScreenType -> {
                        // The flag sent with the order mode is always false for a back press from
                        // this screen.
                        sPaySdkReducer.onResult(
                            ResultWrapper.OpenOrder(
                                (screenMode as ReturnScreenType.ReturnOrderScreenType)
                                    .orderScreenMode,
                                false
                            )
                        )
                    }
                }
            }

            /** Обработка момента нажатия на кнопку выйти из профиля */
            UserProfileFragmentEvent.LogOut -> {
                metricFacade.track(
                    AnalyticsEvent(
                        MetricEventName.TOUCH_LOG_OUT,
                        ScreenType.PROFILE_VIEW,
                        EventCategory.TOUCH
                    )
                )
                // LoadCardsCoroutine runs in viewModelScope, so it is cancelled if the view model
                // is cleared before it finishes.
                viewModelScope.launch {
                  LoadCardsCoroutine(this@UserProfileViewModel)
                }
            }
        }
    }
}
