/*
 * Turns the card repository's stream into error, session and hint state flows for a payment
 * screen, and starts a countdown when the selected card begins in an error state. Card states pass
 * through two nested wrapper flows that keep only error states and unwrap them, so loadedState
 * carries just the network error, if any. sessionId pairs the locale flow with the same card
 * stream. paymentOptions prefers a hint from the timer-driven mutableState over the hint of the
 * loaded error.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import app.payment.OutcomeState.ErrorState
import app.payment.OutcomeState.Success
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

internal class PaymentViewModel @Inject constructor(
  metricFacade: MetricFacade,
  sPayDataContract: SpayDataStore,
  sPayStorage: CardsRepository,
  sPaySdkReducer: ResultCallback,
  featuresHandler: ProcessParameterRegistry,
) : BaseViewModel(metricFacade, sPayDataContract, sPaySdkReducer), TimerHost {

  /**
   * Passed to the countdown as its reset callback; it writes Progress(0) into mutableState, whose
   * hint then takes priority in paymentOptions.
   */
  override val resetAction: () -> Unit = { mutableState.value = Progress(0) }
  /**
   * Passed to the countdown so it can store a new timeout; a timer already built keeps the value
   * it was given.
   */
  override val intervalSetter: (Long) -> Unit = { timeoutMillis = it }

  val tickIntervalMillis: Long = 1000
  var timeoutMillis: Long = 5000
    private set

  var timer: CountdownTimer? = null

  /**
   * Errors that are not NetworkError become null, and the value stays null until a subscriber
   * starts the upstream.
   */
  val loadedState: StateFlow<NetworkError?> =
    LoadingStateFlow(SessionStateFlow(sPayStorage.getCardsFlow()))
      .mapLatest { it.error as? NetworkError }
      .stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
      )

  val sessionId: StateFlow<String?> = sPayDataContract.getLocaleFlow().combine(
    sPayStorage.getCardsFlow(),
  ) { locale, session ->
    Timber.d("LocalSessionId: ${session.state}")
    
    when {
      
      // Example: an ErrorState outcome whose error is Unavailable yields locale.parse(), while any
      // other error falls through to the state check below.
      session.outcome is ErrorState && (session.outcome.error is Unavailable || session.outcome.error is NetworkError.Unknown) -> locale.parse() 
      session.state is Success || session.state is Cancelled || session.state is Failed -> locale.parse()
      else -> null
    }
  }.stateIn(
    viewModelScope,
    SharingStarted.WhileSubscribed(),
    null
  )

  private val mutableState = MutableStateFlow<NetworkError?>(null)

  /**
   * Emits nothing until loadedState holds a non-null error; with mutableState null, the result is
   * that error's hint().
   */
  val paymentOptions: StateFlow<HintText?> =
    loadedState.filterNotNull().combine(
      mutableState
    ) { state, session ->
      session?.hint() ?: state.hint()
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(),
      null
    )

  init {
    // The timer is created only here, so it stays null when the selected card is not in an error
    // state.
    if (sPayStorage.getSelectedCard().state is ErrorState) {
      timer =
        CountdownTimer(timeoutMillis, tickIntervalMillis, intervalSetter, resetAction)
      timer?.start()
    }
  }

  override fun onEvent(event: ViewEvent) {
    when (event) {
      Start -> loadedState.value
      Stop -> {
        try {
          // When the timer is null, the safe call does nothing.
          timer?.cancel()
        } catch (e: UninitializedPropertyAccessException) {
          // the timer may not have been set up yet
        }
        loadedState.value
      }
      else -> Unit
    }
  }

  private class SessionStateFlow constructor(
    private val source: Flow<CardSelectionState>
  ) : Flow<CardSelectionState> {
    override suspend fun collect(collector: FlowCollector<CardSelectionState>) {
      source.collect { value ->
        if (value.state is ErrorState) collector.emit(value)
      }
    }
  }

  private class LoadingStateFlow constructor(
    private val source: SessionStateFlow
  ) : Flow<ErrorState> {
    override suspend fun collect(
      collector: FlowCollector<ErrorState>
    ) {
      // The cast cannot fail because SessionStateFlow forwards only values whose state is
      // ErrorState.
      source.collect { value ->
        collector.emit(value.state as ErrorState)
      }
    }
  }
}
