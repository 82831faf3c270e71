/*
 * Loads the brand list from the API on an IO coroutine and publishes it through LiveData, along
 * with the letter chips and a loading state wrapped in Event. The unfiltered result is kept in
 * originalBrandList. Letter extraction, position lookup and filtering all read originalBrandList,
 * so they see an empty list until updateBrandList has succeeded once. An API "error" status leads
 * to ERROR. Any thrown exception is recorded to Crashlytics and leads to FAILURE.
 */
package ru.talvito.boobl.presentation.fragments.brands

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toBrandsListModel
import ru.talvito.boobl.models.BrandListHolder
import ru.talvito.boobl.models.BrandsList
import ru.talvito.boobl.models.LetterHolder
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class BrandViewModel : BaseViewModel() {

    /**
     * Holds "message (code)" of the first API error from the latest load, and is reset to null at
     * the start of each load.
     */
    private var networkError: String? = null

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    private val _listBrand: MutableLiveData<List<BrandsList>> = MutableLiveData()
    val listBrand = _listBrand.toLiveData()
    /**
     * The unfiltered source list: filtering and lookups always start from here, never from what
     * _listBrand currently shows.
     */
    private var originalBrandList: List<BrandsList> = emptyList()

    private val _listLetterCyrillic: MutableLiveData<List<String>> = MutableLiveData()
    val listLetterCyrillic: LiveData<List<String>> = _listLetterCyrillic.toLiveData()
    private val _listLetterLatin: MutableLiveData<List<String>> = MutableLiveData()
    val listLetterLatin = _listLetterLatin.toLiveData()

    fun updateBrandList() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used throughout this coroutine because it runs off the main thread.
            _networkState.postValue(Event(NetworkState.LOADING))
            networkError = null

            try {
                val response = ApiService.getAPI().getBrandsListAsync()

                if (response.status == "error") {
                    // For example, message "Not found" with code 404 gives "Not found (404)".
                    networkError = "${response.errors?.get(0)?.message} (${response.errors?.get(0)?.code})"
                    _networkState.postValue(Event(NetworkState.ERROR))
                } else {
                    originalBrandList = response.data.toBrandsListModel().toList()
                    _listBrand.postValue(originalBrandList.toMutableList())
                    // Called only after originalBrandList is assigned, because it reads that
                    // field.
                    getChipLists()
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateBrandList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Splits the letter headers of originalBrandList into Cyrillic and Latin chip lists, keeping
     * list order.
     */
    private fun getChipLists() {

        val listLetterLatin: MutableList<String> = arrayListOf()
        val listLetterCyrillic: MutableList<String> = arrayListOf()

        // Capital Cyrillic letters go to one list, everything else to the Latin list
        originalBrandList.forEach {
            if (it is LetterHolder) {
                // Ё and lowercase letters fall outside this range, so they land in the Latin list.
                if (it.letter.first() in 'А'..'Я') listLetterCyrillic.add(it.letter)
                else listLetterLatin.add(it.letter)
            }
        }

        _listLetterLatin.postValue(listLetterLatin)
        _listLetterCyrillic.postValue(listLetterCyrillic)
    }

    /**
     * Returns the index of the last LetterHolder whose letter matches, or 0 if none does. For [A
     * header, brand, B header, brand], "B" gives 2.
     */
    fun scrollToToPosition(letter: String): Int {
        var position = 0

        originalBrandList.forEachIndexed { index, brand ->
            if (brand is LetterHolder) {
                if (brand.letter == letter) position = index
            }
        }
        return position
    }

    fun getOriginalBrandList(): List<BrandsList> {
        return originalBrandList
    }

    /**
     * Uses the value setter, so it must be called on the main thread.
     */
    fun filterBrands(clause: String) {
        val brandListHolders = arrayListOf<BrandsList>()

        // With an empty clause this posted full list is delivered after the synchronous set below.
        // Observers therefore end with the full list, headers included.
        if (clause.isEmpty()) _listBrand.postValue(originalBrandList.toMutableList())

        originalBrandList.forEach {
            if (it is BrandListHolder) {
                brandListHolders.add(it)
            }
        }
        // Case-insensitive substring match on brand name, so "NIK" matches "Nike". Letter headers
        // never survive the filter.
        val list = brandListHolders.filter {
            (it as BrandListHolder).brand.brandName.lowercase().contains(clause.lowercase())
        }

        _listBrand.value = list.toMutableList()
    }
}
