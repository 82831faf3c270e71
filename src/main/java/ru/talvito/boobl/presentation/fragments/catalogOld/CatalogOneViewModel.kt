/*
 * Loads a two-level catalog through ApiService and publishes it through read-only LiveData:
 * first-level sections, the items of one chosen section, network-state events, and exit and
 * back-stack events. loadFirstLevelCatalog fetches the sections and sets them on the main thread.
 * It then picks a section id and passes it to addSecondListCatalog, which stores the id and
 * restarts the single second-level job. Selection works on a copy of the current section list, so
 * the list must already be set. Server errors and exceptions end in NetworkState.ERROR, with
 * details sent to Crashlytics custom keys.
 */
package ru.talvito.boobl.presentation.fragments.catalogOld

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.talvito.boobl.App
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toFirstLevelCatalogModel
import ru.talvito.boobl.api.responses.toSecondCatalogItemModel
import ru.talvito.boobl.models.FirstLevelCatalog
import ru.talvito.boobl.models.SecondCatalogItem
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class CatalogOneViewModel : ViewModel() {
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()
    private val _firstLevelCatalog = MutableLiveData<List<FirstLevelCatalog>>()
    val firstLevelCatalog: LiveData<List<FirstLevelCatalog>> = _firstLevelCatalog.toLiveData()
    private val _secondLevelCatalog = MutableLiveData<List<SecondCatalogItem>>()
    val secondLevelCatalog: LiveData<List<SecondCatalogItem>> = _secondLevelCatalog.toLiveData()
    private var networkError: String? = null
    /**
     * This is evaluated at construction, when _firstLevelCatalog has no value yet, so it starts
     * null until addSecondListCatalog sets it.
     */
    private var idSecondLevelCatalog: String? = _firstLevelCatalog.value?.first()?.idFLC
    private var _catalogCode: String? = null
    private var _catalogId: String? = null
    private var selectedIndex: Int? = null
    /**
     * Holds the running second-level load so the next request can cancel it.
     */
    private var secondLevelJob: Job? = null
    private val _exitEvent = MutableLiveData<EmptyEvent>()
    val exitEvent: LiveData<EmptyEvent> = _exitEvent.toLiveData()
    private val _popBackStackEvent = MutableLiveData<EmptyEvent>()
    val popBackStackEvent: LiveData<EmptyEvent> = _popBackStackEvent.toLiveData()

    fun sendExitEvent() {
        _exitEvent.value = EmptyEvent()
    }

    fun sendPopBackStackEvent() {
        _popBackStackEvent.value = EmptyEvent()
    }

    fun clearCatalogId() {
        _catalogId = null
    }

    fun clearCatalogCode() {
        _catalogCode = null
    }

    /**
     * Null or empty arguments leave the stored id and code unchanged, so earlier values persist
     * until clearCatalogId or clearCatalogCode resets them.
     */
    fun loadFirstLevelCatalog(id: String?, code: String?) {
        if (!id.isNullOrEmpty()) {
            _catalogId = id
        }
        if (!code.isNullOrEmpty()) {
            _catalogCode = code
        }

        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            networkError = null
            try {
                val response = ApiService.API.getFirstLevelCatalog()
                if (response.status == "error") {
                    // Builds "message (code)" from the first error, and gives "null (null)" when
                    // errors is null. If errors is an empty list, get(0) throws and the fixed
                    // message is used instead.
                    networkError = try {
                        "${response.errors?.get(0)?.message} (${response.errors?.get(0)?.code})"
                    } catch (e: Exception) {
                        "Возникла ошибка, уже устраняем."
                    }
                    Firebase.crashlytics.setCustomKeys {
                        key("function", "loadFirstLevelCatalog")
                        key("error", "server error")
                        key("text", networkError ?: "")
                        key("аргумент id", id ?: "")
                        key("аргумент code", code ?: "")
                    }
                    _networkState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }
                val converter = response.data?.sections.toFirstLevelCatalogModel(_catalogId, _catalogCode)
                // Setting value on the main thread makes the list readable at once, which the
                // selection copy below depends on.
                withContext(Dispatchers.Main) { _firstLevelCatalog.value = converter }

                // With neither id nor code stored, the first section's items load and no item is
                // marked selected.
                if (_catalogId == null && _catalogCode == null) {
                    val catalogId = converter.firstOrNull()
                    // An empty section list passes null here, so the second-level request fails at
                    // its !! and ends in ERROR.
                    addSecondListCatalog(catalogId?.idFLC)
                } else {
                    val flcId = getFlcId(converter)
                    addSecondListCatalog(flcId)
                    // The list was already set on the main thread above, so the copy below reads
                    // the current _firstLevelCatalog.value.
                    delay(50)
                    // If flcId is null or not in the list, this throws IllegalArgumentException,
                    // which the catch below reports as ERROR after the second-level load has
                    // already started.
                    setFirstLevelCatalogItemSelected(flcId.orEmpty())
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKeys {
                    key("function", "loadFirstLevelCatalog")
                    key("аргумент id", id ?: "")
                    key("аргумент code", code ?: "")
                }
                App.log("flc " + e.message + ", " + e.stackTrace)
                _networkState.postValue(Event(NetworkState.ERROR))
            }
        }
    }

    // Without an id, picks the item whose link contains the code, else the first item
    private fun getFlcId(catalogItem: List<FirstLevelCatalog>): String? {
        return if (_catalogId == null) {
            // With a null code, contains("") matches every link, so the first item is chosen.
            val catalogItemByCode = catalogItem.firstOrNull { it.link.contains(_catalogCode ?: "") }
            catalogItemByCode?.idFLC ?: catalogItem.firstOrNull()?.idFLC
        } else {
            _catalogId
        }
    }

    private fun loadSecondLevelCatalog() {
        // Cancelling first keeps a slower earlier response from replacing the items of a newer
        // section.
        secondLevelJob?.cancel()
        secondLevelJob = viewModelScope.launch(Dispatchers.IO) {
            // Clears the shown items so the previous section's items are not visible while
            // loading.
            _secondLevelCatalog.postValue(emptyList())
            _networkState.postValue(Event(NetworkState.LOADING))
            networkError = null
            try {
                // A null id throws NullPointerException here, which the catch reports as ERROR.
                val response = ApiService.API.getSecondLevelCatalog(idSecondLevelCatalog!!)
                if (response.status == "error") {
                    networkError = try {
                        "${response.errors?.get(0)?.message} (${response.errors?.get(0)?.code})"
                    } catch (e: Exception) {
                        "Возникла ошибка, уже устраняем."
                    }
                    Firebase.crashlytics.setCustomKeys {
                        key("function", "loadSecondLevelCatalog")
                        key("error", "server error")
                        key("text", networkError ?: "")
                        key("аргумент idSecondLevelCatalog", idSecondLevelCatalog ?: "")
                    }
                    _networkState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }
                // Stops a job cancelled during the request before it posts items for a section no
                // longer chosen.
                ensureActive()
                // Null data throws at !!, which is caught and reported as ERROR.
                _secondLevelCatalog.postValue(response.data?.toSecondCatalogItemModel()!!)
                _networkState.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                // Rethrowing keeps cancellation by a newer request from being reported as an
                // error.
                if (e is CancellationException) throw e
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKeys {
                    key("function", "loadSecondLevelCatalog")
                    key("аргумент idSecondLevelCatalog", idSecondLevelCatalog ?: "")
                }
                App.log("slc")
                _networkState.postValue(Event(NetworkState.ERROR))
            }
        }
    }

    fun getSelectedIndex(): Int? {
        return selectedIndex
    }

    /**
     * Returns null when indexOfFirst finds no match and gives -1.
     */
    private fun getSelectedItem(list: List<FirstLevelCatalog>, id: String): Int? {
        val result = list.indexOfFirst { it.idFLC == id }
        return result.takeIf { it >= 0 }
    }

    /**
     * Throws when id is not in the list. With clickOneCatalog true, the item is still marked but
     * selectedIndex is cleared to null.
     */
    fun setFirstLevelCatalogItemSelected(id: String, clickOneCatalog: Boolean = false) {
        // Marks are set on per-item copy() results, so the posted list holds different item
        // objects from the current value.
        val catalog = createFirstLevelCatalogCopy()
        catalog.forEach { it.isSelected = false }
        val selectedCatalog = catalog.firstOrNull { it.idFLC == id }
            ?: throw IllegalArgumentException("Элемент не найден в каталоге.")
        selectedCatalog.isSelected = true
        selectedIndex = getSelectedItem(catalog, id)
        if (clickOneCatalog) selectedIndex = null
        // postValue lets this run from the IO coroutine in loadFirstLevelCatalog as well as from
        // the main thread.
        _firstLevelCatalog.postValue(catalog)
    }

    fun addSecondListCatalog(id: String?) {
        idSecondLevelCatalog = id
        // Also overwriting _catalogId makes getFlcId return this id on the next load. For example,
        // after choosing section "7", a reload selects "7" again.
        _catalogId = id
        loadSecondLevelCatalog()
    }

    private fun createFirstLevelCatalogCopy(): List<FirstLevelCatalog> {
        val catalog = mutableListOf<FirstLevelCatalog>()
        // Throws when no section list has been set yet.
        _firstLevelCatalog.value?.forEach { catalog.add(it.copy()) } ?: throw IllegalArgumentException("Каталог пустой.")
        return catalog
    }
}
