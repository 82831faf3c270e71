/*
 * Loads and saves the user's sms, email and push settings through the API, running each request on
 * the IO dispatcher. Progress is reported as one-shot Event values: loading goes to networkState
 * and saving goes to networkSetSettingState. getSettings fills the three flags before posting
 * SUCCESS, so observers should read them only after that state arrives. Both calls share one error
 * message, which is cleared when each call starts and set only for ERROR.
 */
package ru.talvito.boobl.presentation.fragments.profile.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getDeviceUUID
import ru.talvito.boobl.utils.toLiveData

class SettingsVM : BaseViewModel() {

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = toLiveData(_networkState)

    private val _networkSetSettingState = MutableLiveData<Event<NetworkState>>()
    val networkSetSettingState: LiveData<Event<NetworkState>> = toLiveData(_networkSetSettingState)

    /**
     * Both methods write to this field, so a call that starts while another is running can clear
     * or replace the other call's message.
     */
    private var networkErrorMess: String? = null
    val errorMess get() = networkErrorMess

    /**
     * Stays null until getSettings succeeds, and also stays null when a successful response
     * carries no data.
     */
    var smsSetting: Boolean? = null
        private set

    var emailSetting: Boolean? = null
        private set

    var pushSetting: Boolean? = null
        private set

    fun getSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            networkErrorMess = null

            // postValue is needed because this coroutine runs off the main thread.
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val result = ApiService.getAPI().getSettingsAsync()
                if (result.status == "success") {
                    smsSetting = result.data?.sms
                    emailSetting = result.data?.email
                    pushSetting = result.data?.push
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    // Any status other than "success" becomes ERROR, carrying the server's
                    // message.
                    networkErrorMess = Errors().getMessage(result.errors)
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                // When an exception is caught, no message is set, so errorMess stays null and
                // observers get FAILURE.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getSettings")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun setSettings(body: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            networkErrorMess = null

            _networkSetSettingState.postValue(Event(NetworkState.LOADING))
            try {
                val result = ApiService.getAPI().setSettingsAsync(body, getDeviceUUID())
                if (result.status == "success") {
                    // SUCCESS requires both status "success" and data.success true; missing data
                    // counts as not true.
                    if (result.data?.success == true) {
                        _networkSetSettingState.postValue(Event(NetworkState.SUCCESS))
                    } else {
                        networkErrorMess = Errors().getMessage(result.errors)
                        _networkSetSettingState.postValue(Event(NetworkState.ERROR))
                    }
                } else {
                    // Unlike the branch above, this path sets no message, so errorMess stays null.
                    _networkSetSettingState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "setSettings")
                _networkSetSettingState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }
}
