/*
 * Backs a personal-data screen: it loads the profile, submits edits, deletes the account and
 * fetches city suggestions, each in a coroutine on Dispatchers.IO within viewModelScope. Load,
 * edit and delete each post LOADING, then SUCCESS, ERROR (the server answered unsuccessfully) or
 * FAILURE (an exception, recorded to Crashlytics) as an Event to their own LiveData, so the three
 * flows never overwrite each other's state. Loaded data and the last edit error live in plain
 * fields that observers read once the matching state arrives. City lookups share one job handle so
 * a new query cancels the previous one.
 */
package ru.talvito.boobl.presentation.fragments.profile.myData

import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiDaDataService
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.DaDataBodyParams
import ru.talvito.boobl.api.responses.toDaDataAddressModel
import ru.talvito.boobl.api.responses.toPersonalDataModel
import ru.talvito.boobl.models.DaDataAddress
import ru.talvito.boobl.models.PersonalData
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.getDeviceUUID
import ru.talvito.boobl.utils.toLiveData

class MyDataViewModel : BaseViewModel() {

    /**
     * Written on an IO thread before SUCCESS is posted, so it is current when observers see
     * SUCCESS. It stays null until a load succeeds, and is null when the response has no
     * personalInfo.
     */
    var myData: PersonalData? = null
    /**
     * Read this when networkStateEdit emits ERROR; it is set before that event is posted.
     */
    var networkError: String? = null
        private set

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    private val _birthDateMillis = MutableLiveData<Long>()
    val birthDateMillis = _birthDateMillis.toLiveData()

    private val _changeDataEvent = MutableLiveData<EmptyEvent>()
    val changeDataEvent = _changeDataEvent.toLiveData()

    private val _deleteAccountEvent = MutableLiveData<EmptyEvent>()
    val deleteAccountEvent = _deleteAccountEvent.toLiveData()

    private val _networkStateEdit = MutableLiveData<Event<NetworkState>>()
    val networkStateEdit = _networkStateEdit.toLiveData()

    private val _cityResidence = MutableLiveData<List<DaDataAddress.Address>>()
    /**
     * The cast exposes only the read-only LiveData type to observers.
     */
    val cityResidence = _cityResidence as LiveData<List<DaDataAddress.Address>>
    private var cityJob: Job? = null

    /**
     * Uses value rather than postValue, so this and deleteAccountEvent must be called from the
     * main thread.
     */
    fun changeDataEvent() {
        _changeDataEvent.value = EmptyEvent()
    }

    fun deleteAccountEvent() {
        _deleteAccountEvent.value = EmptyEvent()
    }

    fun updateMyData() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is required because this coroutine runs on an IO thread, not the main
            // thread.
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response =
                    ApiService.getAPI().getPersonalDataAsync(App.getInstance().userToken.orEmpty())
                // Only the exact status "success" counts. Any other status, including null, posts
                // ERROR and leaves myData unchanged.
                if (response.status == "success") {
                    myData = response.data?.personalInfo?.toPersonalDataModel()
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateMyData")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun editMyData(
        name: String,
        lastName: String,
        birth: String,
        email: String,
        gender: String,
        city: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateEdit.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI()
                    .changePersonalDataAsync(
                        name,
                        lastName,
                        birth,
                        email,
                        gender,
                        city,
                        getDeviceUUID().orEmpty()
                    )
                // The same status rule applies here. On any other status, the server's first error
                // message is prepared for display before ERROR is posted.
                if (response.status == "success") {
                    _networkStateEdit.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkError = try {
                        response.errors?.firstOrNull()?.message?.let {
                            // The message may contain HTML markup; this flattens it to text. If
                            // the conversion throws, networkError is set to null.
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                        }.toString()
                    } catch (e: Exception) {
                        null
                    }
                    _networkStateEdit.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "editMyData")
                _networkStateEdit.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    private val _deleteAccNetworkState = MutableLiveData<Event<NetworkState>>()
    val deleteAccNetworkState = _deleteAccNetworkState.toLiveData()
    fun deleteAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            _deleteAccNetworkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().deleteProfileAsync()
                // Deletion succeeds only when data is exactly true. A value of false or null posts
                // ERROR.
                if (response.data == true) {
                    _deleteAccNetworkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    // The error and failure outcomes of deletion are posted to
                    // deleteAccNetworkState.
                    _deleteAccNetworkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "deleteAccount")
                _deleteAccNetworkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun getCity(query: String) {
        // Typing "Mos" then "Mosc" cancels the "Mos" request, so only "Mosc" suggestions can reach
        // cityResidence.
        cityJob?.cancel()
        cityJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Limits the suggestion levels to the range from "country" to "settlement".
                val bodyParams = DaDataBodyParams(
                    query,
                    DaDataBodyParams.From("country"),
                    DaDataBodyParams.To("settlement")
                )
                val resp = ApiDaDataService.getAPI()
                    .getCityAsync(bodyParams)
                val res = resp.await().suggestions.toDaDataAddressModel()
                // If a newer query cancelled this job while the response was being awaited or
                // mapped, this throws CancellationException instead of posting stale results.
                ensureActive()
                _cityResidence.postValue(res)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Lookup failures are only logged, with the query attached, so cityResidence keeps
                // its previous list.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getCity")
                Firebase.crashlytics.setCustomKey("query", query)
            }
        }
    }
}
