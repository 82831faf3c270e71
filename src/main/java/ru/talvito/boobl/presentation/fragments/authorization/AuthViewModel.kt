/*
 * Drives an authorization screen: getAuthCode asks the server for a code, checkAuthCode verifies
 * the entered code, and startChangeCodeTimer counts down before a new code may be requested. Both
 * network calls run on Dispatchers.IO in viewModelScope and report through postValue on separate
 * LiveData streams, with results wrapped in Event or EmptyEvent. A failed code request is reported
 * through repeatAttempt, while a failed check stores a message in networkError and posts ERROR. A
 * token can also be held in memory through setToken, getToken and resetToken, which neither
 * network call reads.
 */
package ru.talvito.boobl.presentation.fragments.authorization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.RequestBody

import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.presentation.fragments.authorization.utils.CaptchaViewState
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PushNotificationsUtils
import ru.talvito.boobl.utils.toLiveData

class AuthViewModel : BaseViewModel() {

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    private val _repeatAttempt = MutableLiveData<Event<Pair<String?, String?>>>()
    val repeatAttempt = _repeatAttempt.toLiveData()

    private val _sendCodeTimer = MutableLiveData<Int>()
    val sendCodeTimer = _sendCodeTimer.toLiveData()

    private val _showBtnEvent = MutableLiveData<EmptyEvent>()
    val showBtnEvent = _showBtnEvent.toLiveData()

    private val _isNewUser = MutableLiveData<EmptyEvent>()
    val isNewUser = _isNewUser.toLiveData()

    private val _networkStateCheckAuthCode = MutableLiveData<Event<NetworkState>>()
    val networkStateCheckAuthCode = _networkStateCheckAuthCode.toLiveData()

    private val _failureExitEvent = MutableLiveData<EmptyEvent>()
    val failureExitEvent = _failureExitEvent.toLiveData()

    private val _showView = MutableLiveData<Event<CaptchaViewState>>()
    val showView = _showView.toLiveData()

    /**
     * Cleared at the start of each request and filled only when checkAuthCode gets an error
     * status.
     */
    private var networkError: String? = null

    private var authToken: String? = null

    /**
     * Each startChangeCodeTimer call replaces this reference without cancelling the job it held
     * before.
     */
    var timerJob: Job? = null

    fun getAuthCode(body: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            networkError = null

            _networkState.postValue(Event(NetworkState.LOADING))

            try {
                val requestResult = ApiService.getAPI().getCodeAuth(body)

                // The first entry of errors goes to repeatAttempt; a null list gives null to null,
                // while an empty list throws and ends in the catch branch with FAILURE.
                if (requestResult.status == "error") {
                    val errorMessage = requestResult.errors?.get(0)?.message
                    val errorEntity = requestResult.errors?.get(0)?.message

                    repeatAttemptEvent(errorMessage to errorEntity)
                } else {
                    val answer = requestResult.data

                    if (answer?.success == true) _networkState.postValue(Event(NetworkState.SUCCESS)) else {
                        val error = answer?.error
                        val message = answer?.message

                        // The first matching branch wins: a null answer gives null to null, an
                        // error gives null to error, and a message gives code to message (code 5
                        // with message "x" gives "5" to "x"); otherwise a localized unknown-error
                        // text is sent.
                        val pair: Pair<String?, String?> = when {
                            answer == null -> null to null
                            error != null -> null to error
                            message != null -> answer.code.toString() to message
                            else -> null to App.instance.getString(R.string.unknownError)
                        }

                        repeatAttemptEvent(pair)
                    }
                }
            } catch (e: Exception) {
                // Any exception from the call or its parsing is recorded and turned into FAILURE
                // on networkState.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getAuthCode")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    private fun repeatAttemptEvent(any: Pair<String?, String?>) =
        _repeatAttempt.postValue(Event(any))

    fun startChangeCodeTimer(second: Int?) {
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            // A null argument uses the default length. With 3, the values 3, 2 and 1 are posted a
            // second apart; 0 is never posted, and the button event fires one second after 1. Zero
            // or a negative value is posted once and ends after a single delay.
            var workingSecond = second ?: EXIT_TIMER_LENGTH_SECONDS
            while (true) {
                _sendCodeTimer.postValue(workingSecond)
                delay(1000)
                workingSecond -= 1

                if (workingSecond <= 0) {
                    showGetNewCodeBtnEvent()
                    break
                }
            }
        }
    }

    private fun showGetNewCodeBtnEvent() =
            _showBtnEvent.postValue(EmptyEvent())

    private fun checkIsNewUser() =
            _isNewUser.postValue(EmptyEvent())

    fun checkAuthCode(body: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            networkError = null

            _networkStateCheckAuthCode.postValue(Event(NetworkState.LOADING))

            try {
                val requestResult = ApiService.getAPI().checkCodeAuth(body)
                if (requestResult.status == "error") {
                    val errorMessage = requestResult.errors?.get(0)?.message
                    val errorEntity = requestResult.errors?.get(0)?.code
                    // Formats as "message (code)"; a missing part appears as the text "null".
                    networkError = "$errorMessage ($errorEntity)"
                    _networkStateCheckAuthCode.postValue(Event(NetworkState.ERROR))
                } else {
                    val answer = requestResult.data

                    // A new user only gets the isNewUser event: no login, no push-topic change and
                    // no SUCCESS. In any other case, including a null answer, SUCCESS is posted.
                    if (answer?.isNew == true) {
                        checkIsNewUser()
                    } else {
                        answer?.token?.let { App.instance.logIn(it) }
                        // A null answer or a false or missing flag unsubscribes.
                        if (answer?.isSubscribed == true) {
                            PushNotificationsUtils.subscribeToPushTopics()
                        } else {
                            PushNotificationsUtils.unsubscribeToPushTopics()
                        }
                        _networkStateCheckAuthCode.postValue(Event(NetworkState.SUCCESS))
                    }
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "checkAuthCode")
                _networkStateCheckAuthCode.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun sendFailureExitEvent() {
        // Uses setValue rather than postValue, so unlike the other emitters this must be called on
        // the main thread.
        _failureExitEvent.value = EmptyEvent()
    }

    fun setToken(token: String) {
        authToken = token
    }

    fun getToken() = authToken

    fun resetToken() {
        authToken = null
    }

    fun setShowView(state: CaptchaViewState) {
        _showView.postValue(Event(state))
    }

    companion object {
        /**
         * Countdown length used when startChangeCodeTimer receives null.
         */
        const val EXIT_TIMER_LENGTH_SECONDS = 60
    }
}
