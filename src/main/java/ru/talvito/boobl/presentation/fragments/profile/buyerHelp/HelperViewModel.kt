/*
 * Loads help content from the API on the IO dispatcher and exposes it to the UI through LiveData.
 * updateHelperList fills the item list, and updateHelperDetail fetches one entry by code, storing
 * its title in a plain property and posting its text. Each loader reports on its own state stream,
 * so list and detail loads do not overwrite each other's status. The sequence is LOADING, then
 * SUCCESS or ERROR depending on the response status field, or FAILURE if the call throws.
 */
package ru.talvito.boobl.presentation.fragments.profile.buyerHelp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toHelperDetailModel
import ru.talvito.boobl.api.responses.toHelperItemModel
import ru.talvito.boobl.models.HelperItem
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class HelperViewModel : BaseViewModel() {
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = toLiveData(_networkState)
    private val _helperList = MutableLiveData<List<HelperItem>>()
    val helperList = toLiveData(_helperList)
    private val _networkStateHelperDetail = MutableLiveData<Event<NetworkState>>()
    val networkStateHelperDetail = toLiveData(_networkStateHelperDetail)
    private val _helperContent = MutableLiveData<String>()
    val helperContent = toLiveData(_helperContent)
    /**
     * Written from the IO coroutine rather than posted; it is assigned before the content and
     * SUCCESS are posted, so an observer reacting to those can read the new title.
     */
    var title = ""
        private set

    fun updateHelperList() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread; LOADING goes out before the
            // request so the UI can show progress.
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.API.getHelperListAsync()
                // Any status other than "success" counts as ERROR and leaves the current list
                // unchanged.
                if (response.status == "success") {
                    _helperList.postValue(response.data.toHelperItemModel())
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateHelperList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun updateHelperDetail(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateHelperDetail.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.API.getHelperDetailAsync(code)
                if (response.status == "success") {
                    val helperDetail = response.data.toHelperDetailModel()
                    title = helperDetail.title
                    _helperContent.postValue(helperDetail.text)
                    _networkStateHelperDetail.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateHelperDetail.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateHelperDetail")
                _networkStateHelperDetail.postValue(Event(NetworkState.FAILURE))
            }
        }
    }
}
