/*
 * Both calls run on the IO dispatcher with the device UUID. Each posts LOADING, then SUCCESS,
 * ERROR with a message from Errors, or FAILURE on an exception logged to Crashlytics. They share
 * one error message, which either call clears when it starts.
 */
package ru.talvito.boobl.presentation.fragments.profile.club

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getDeviceUUID
import ru.talvito.boobl.utils.toLiveData

/**
 * Creates the club card: from the profile (Lk) or right after registration (Reg), each with its
 * own state stream.
 */
class ClubCardViewModel : BaseViewModel() {

    private val _networkCreateLkState = MutableLiveData<Event<NetworkState>>()
    val networkCreateLkState: LiveData<Event<NetworkState>> = toLiveData(_networkCreateLkState)

    private val _networkCreateRegState = MutableLiveData<Event<NetworkState>>()
    val networkCreateRegState: LiveData<Event<NetworkState>> = toLiveData(_networkCreateRegState)

    /**
     * Cleared at the start of each call and set only on ERROR, so after SUCCESS or FAILURE,
     * errorMess is null.
     */
    private var networkErrorMess: String? = null
    val errorMess get() = networkErrorMess

    fun createCardLk() {
        viewModelScope.launch(Dispatchers.IO) {
            networkErrorMess = null
            // postValue keeps only the latest of several values posted before the main thread
            // runs, so a fast reply may be seen without LOADING.
            _networkCreateLkState.postValue(Event(NetworkState.LOADING))
            try {
                // A missing device UUID is sent through orEmpty.
                val result = ApiService.getAPI().createClubCartLkAsync(getDeviceUUID().orEmpty())
                // Here status "success" alone is enough; any other status, including a missing
                // one, gives ERROR.
                if (result.status == "success") {
                    _networkCreateLkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkErrorMess = Errors().getMessage(result.errors)
                    _networkCreateLkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "createCardLk")
                _networkCreateLkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun createCardReg() {
        viewModelScope.launch(Dispatchers.IO) {
            networkErrorMess = null
            _networkCreateRegState.postValue(Event(NetworkState.LOADING))
            try {
                val result = ApiService.getAPI().createClubCartRegAsync(getDeviceUUID().orEmpty())
                // Unlike createCardLk, registration also needs data.success to be true: status
                // "success" with data.success false or null is still ERROR.
                if (result.status == "success" && result.data?.success == true) {
                    _networkCreateRegState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkErrorMess = Errors().getMessage(result.errors)
                    _networkCreateRegState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "createCardReg")
                _networkCreateRegState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }
}
