/*
 * Runs text searches against the API and passes search status, clicks and exit requests to the UI
 * as one-shot events. search rejects blank or short queries at once. Otherwise it cancels the
 * previous job and starts a request on IO. Results go into searchItems, and a SUCCESS on
 * searchEvent tells observers to read them. The send methods set values directly, so they must be
 * called on the main thread.
 */
package ru.talvito.boobl.presentation.fragments.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import ru.talvito.boobl.App
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.SearchBodyParams
import ru.talvito.boobl.api.responses.toSearchItems
import ru.talvito.boobl.models.SearchItem
import ru.talvito.boobl.models.SearchItemSection
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class SearchViewModel : ViewModel() {
    companion object {
        const val MIN_SEARCH_QUERY_LENGTH = 3
    }

    private val _searchEvent = MutableLiveData<Event<NetworkState>>()
    /**
     * Exposed as the mutable LiveData itself, unlike the other events, which go through
     * toLiveData.
     */
    val searchEvent = _searchEvent

    /**
     * Written from the IO coroutine and read by observers after a SUCCESS event; only search
     * changes it.
     */
    var searchItems: List<SearchItem> = emptyList()
        private set

    private var searchJob: Job? = null

    private val _productClickedEvent = MutableLiveData<Event<String>>()
    val productClickedEvent = toLiveData(_productClickedEvent)

    private val _sectionClickedEvent = MutableLiveData<Event<SearchItemSection>>()
    val sectionClickedEvent = toLiveData(_sectionClickedEvent)

    private val _exitEvent = MutableLiveData<EmptyEvent>()
    val exitEvent = toLiveData(_exitEvent)


    fun search(searchClause: String) {
        // Cancels before the length check, so a short query also stops a request in flight, and
        // that request's results cannot replace the empty list.
        searchJob?.cancel()
        // For example, "ab" or "   " clears the results with an immediate SUCCESS, while "abc" is
        // sent to the API.
        if (searchClause.isBlank() || searchClause.length < MIN_SEARCH_QUERY_LENGTH) {
            searchItems = emptyList()
            _searchEvent.value = Event(NetworkState.SUCCESS)
            return
        }

        // Each call cancels the previous request before starting its own.
        searchJob = viewModelScope.launch (Dispatchers.IO) {
            _searchEvent.postValue(Event(NetworkState.LOADING))
            try {
                val res = ApiService.getAPI().search(SearchBodyParams(searchClause))
                // Throws if the job was cancelled during the request, so a superseded search never
                // overwrites searchItems.
                ensureActive()
                if (res.status == "success") {
                    searchItems = res.toSearchItems(App.getInstance())
                    _searchEvent.postValue(Event(NetworkState.SUCCESS))
                } else
                    _searchEvent.postValue(Event(NetworkState.ERROR))
            }
            catch (e: CancellationException) {
                // Rethrown so a cancelled search ends quietly instead of posting FAILURE.
                throw e
            }
            catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "search")
                _searchEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun sendProductClickedEvent(productId: String) {
        _productClickedEvent.value = Event(productId)
    }

    fun sendSectionClickedEvent(section: SearchItemSection) {
        _sectionClickedEvent.value = Event(section)
    }

    fun sendExitEvent() {
        _exitEvent.value = EmptyEvent()
    }
}
