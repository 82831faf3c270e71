/*
 * Loads promotions page by page from the API and exposes the growing list and the load status to
 * observers as LiveData. getNextPromotionPage raises the page counter and swaps a trailing
 * ShowMoreBtn for a ProgressBarPromo. It then calls updatePromotionsList, which fetches that page
 * on IO and merges the results on the main thread. Each merge copies the current list, drops a
 * trailing progress item, appends the new items and adds a ShowMoreBtn while more pages remain.
 * loadJob holds the running request, and clearPromotionList empties the list but leaves
 * promotionsPage unchanged.
 */
package ru.talvito.boobl.presentation.fragments.promotions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toPromotionModel
import ru.talvito.boobl.models.ProgressBarPromo
import ru.talvito.boobl.models.PromotionItems
import ru.talvito.boobl.models.ShowMoreBtn
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class PromotionsViewModel : BaseViewModel() {
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = toLiveData(_networkState)

    private val _networkStatePromotion = MutableLiveData<Event<NetworkState>>()
    val networkStatePromotion = toLiveData(_networkStatePromotion)

    private val _promotionsList = MutableLiveData<List<PromotionItems>>()
    val promotionsList = toLiveData(_promotionsList)

    private var networkError: String? = null

    private var promotionsPage = 1
    private var loadJob: Job? = null

    fun getPromotionsPage() = promotionsPage

    fun getNextPromotionPage() {
        // Ignores the call while a load is still running, so repeated taps cannot skip pages; the
        // page number is raised only after this check.
        if (loadJob?.isActive == true) return
        promotionsPage++
        val promotionItems = _promotionsList.value?.let {
            ArrayList(it)
        } ?: ArrayList()
        // Swap the "show more" button for a loading indicator while the next page loads
        if (promotionItems.lastOrNull() is ShowMoreBtn) {
            promotionItems.removeLast()
            promotionItems.add(ProgressBarPromo())
        }
        _promotionsList.postValue(promotionItems)
        updatePromotionsList()
    }

    fun updatePromotionsList() {
        networkError = null
        // Cancels any earlier request so only one load writes the list; networkError is cleared
        // first so an old message does not outlive the new attempt.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            _networkStatePromotion.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getPromotionListAsync(promotionsPage)
                // An error response uses only the first entry of errors and returns before the
                // list is touched.
                if (response.status == "error") {
                    val message = response.errors?.get(0)?.message
                    val code = response.errors?.get(0)?.code
                    networkError = "$message ($code)"
                    _networkStatePromotion.postValue(Event(NetworkState.ERROR))
                    return@launch
                }

                // Reading and setting _promotionsList.value run on the main thread, which setValue
                // requires.
                withContext(Dispatchers.Main) {
                val promotionItems = _promotionsList.value?.let {
                    ArrayList(it)
                } ?: ArrayList()

                val newItems = response.data?.actions.toPromotionModel()

                // Removes the loading placeholder that getNextPromotionPage added, so the new
                // items follow the existing ones directly.
                if (promotionItems.lastOrNull() is ProgressBarPromo ) {
                    promotionItems.removeLast()
                }

                promotionItems.addAll(newItems)

                // Shows "show more" only while total_pages exceeds promotionsPage, e.g.
                // total_pages 5 and page 4 adds the button, page 5 does not. A missing total_pages
                // counts as zero, so no button.
                if (response.data?.pagination?.total_pages.orZero() > promotionsPage){
                    promotionItems.add(ShowMoreBtn())
                }
                _promotionsList.value = promotionItems
                }
                _networkStatePromotion.postValue(Event(NetworkState.SUCCESS))

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics
                    .setCustomKey("function", "updatePromotionsList")
                _networkStatePromotion.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun clearPromotionList() {
        // Only the list is cleared; promotionsPage keeps its value.
        _promotionsList.value = mutableListOf()
    }

}
