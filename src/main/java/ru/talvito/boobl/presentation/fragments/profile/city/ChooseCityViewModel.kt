/*
 * Loads the city list from the API on the IO dispatcher and keeps the chosen city id. The list is
 * held in a plain property rather than LiveData, so the UI learns of it through networkState:
 * LOADING, then SUCCESS or ERROR by the response status, or FAILURE if the call throws.
 */
package ru.talvito.boobl.presentation.fragments.profile.city

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toCityModel
import ru.talvito.boobl.models.City
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class ChooseCityViewModel : BaseViewModel() {

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = toLiveData(_networkState)

    var cityList: List<City>? = null
        private set

    var cityId: Int? = null
        private set

    fun updateCityList() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.API.getCityListAsync()
                if (response.status == "success") {
                    // Assigned before SUCCESS is posted, so a SUCCESS observer sees the new list;
                    // a null data field leaves cityList null even on success.
                    cityList = response.data?.toCityModel()
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateCityList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Only stores the id; no request is made.
     */
    fun setCityId(id: Int) {
        cityId = id
    }


}
