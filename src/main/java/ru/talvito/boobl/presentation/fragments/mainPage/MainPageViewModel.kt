/*
 * Loads the home page sections and the product of a video banner on the IO dispatcher. Each call
 * reports through its own Event<NetworkState> stream: LOADING first, then SUCCESS, ERROR for a
 * reply with status "error", or FAILURE for any thrown exception, which also goes to Crashlytics.
 * The sections are kept in mainPageItemList, and each time the activity view model reports new
 * orders, the list is rebuilt with them and ordersUpdatedEvent fires. Taps and video pager changes
 * are only relayed as events or LiveData for the fragments to act on.
 */
package ru.talvito.boobl.presentation.fragments.mainPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toMainPageItemModel
import ru.talvito.boobl.api.responses.toVideoModel
import ru.talvito.boobl.models.MainPageItem
import ru.talvito.boobl.models.ProductVideo
import ru.talvito.boobl.models.TopContainer
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

/**
 * The home page: its sections from getMainPageAsync, with the user's orders from the activity view
 * model put into the top container, the search and voice-input taps, and the video banners (the
 * page shown, the end of a video, the product of a video from getVideoProductAsync).
 */
class MainPageViewModel(private val mainActivityVM: MainActivityViewModel) : BaseViewModel() {

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()

    /**
     * Set only on a server error reply and cleared when the page load starts; loadVideoProduct
     * writes it too without clearing it, so it holds the last message written.
     */
    var networkError: String? = null
        private set

    /**
     * Null until the first successful load. It is written on the IO thread before SUCCESS is
     * posted, so a SUCCESS observer can read it.
     */
    var mainPageItemList: List<MainPageItem>? = null
        private set

    private val _ordersUpdatedEvent = MutableLiveData<EmptyEvent>()
    val ordersUpdatedEvent: LiveData<EmptyEvent> = _ordersUpdatedEvent.toLiveData()

    private val _searchEvent = MutableLiveData<Event<String>>()
    val searchEvent: LiveData<Event<String>> = _searchEvent.toLiveData()

    private val _voiceInputEvent = MutableLiveData<EmptyEvent>()
    val voiceInputEvent: LiveData<EmptyEvent> = _voiceInputEvent.toLiveData()

    private val _openVideoEvent = MutableLiveData<Event<String>>()
    val openVideoEvent: LiveData<Event<String>> = _openVideoEvent.toLiveData()

    private val _videoEndEvent = MutableLiveData<EmptyEvent>()
    val videoEndEvent: LiveData<EmptyEvent> = _videoEndEvent.toLiveData()

    /**
     * Starts on page 0. Only setCurrentVideoPage writes it, and getCurrentVideoPage hands it out
     * read-only.
     */
    private val currentVideoPage = MutableLiveData(0)

    private val _videoProduct = MutableLiveData<ProductVideo?>()
    val videoProduct: LiveData<ProductVideo?> = _videoProduct.toLiveData()

    private val _networkStateVideoProduct = MutableLiveData<Event<NetworkState>>()
    val networkStateVideoProduct: LiveData<Event<NetworkState>> = _networkStateVideoProduct.toLiveData()

    // Not an EventObserver: the activity's own observers must still receive the same event.
    private val ordersObserver = Observer<EmptyEvent> {
        // Before the first load there is nothing to update; loadMainScreen adds the orders itself
        // when the list arrives.
        mainPageItemList?.let {
            mainPageItemList = withOrders(it)
            _ordersUpdatedEvent.value = EmptyEvent()
        }
    }

    init {
        // observeForever is used because a ViewModel has no lifecycle owner; the observer stays
        // registered until onCleared removes it.
        mainActivityVM.ordersUpdatedEvent.observeForever(ordersObserver)
    }

    override fun onCleared() {
        // Without this removal, the activity view model's LiveData would keep this view model and
        // its list alive after the page is gone.
        mainActivityVM.ordersUpdatedEvent.removeObserver(ordersObserver)
        super.onCleared()
    }

    fun loadMainScreen() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue from a background thread keeps only the latest value if several are posted
            // before the main thread runs, so a fast reply may skip LOADING.
            _networkState.postValue(Event(NetworkState.LOADING))
            networkError = null
            try {
                val response = ApiService.API.getMainPageAsync()
                // Any status other than "error" is treated as success.
                if (response.status == "error") {
                    // Built from the first error only. For example, message "Not found" with code
                    // 404 gives "Not found (404)".
                    networkError = "${response.errors?.firstOrNull()?.message} (${response.errors?.firstOrNull()?.code})"
                    _networkState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }
                mainPageItemList = withOrders(response.data.toMainPageItemModel())
                _networkState.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "loadMainScreen")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun loadVideoProduct(productId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The video product has its own state stream, so a failure here leaves the page's
            // networkState untouched.
            _networkStateVideoProduct.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.API.getVideoProductAsync(productId)
                if (response.status == "error") {
                    networkError = "${response.errors?.firstOrNull()?.message} (${response.errors?.firstOrNull()?.code})"
                    _networkStateVideoProduct.postValue(Event(NetworkState.ERROR))
                    return@launch
                }
                _videoProduct.postValue(response.data?.products_info.toVideoModel())
                _networkStateVideoProduct.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "loadVideoProduct")
                _networkStateVideoProduct.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * A new list with a new top container, so the adapter sees the change.
     */
    private fun withOrders(items: List<MainPageItem>): List<MainPageItem> {
        // A null order list counts as no orders, so the top container gets an empty list rather
        // than keeping old orders.
        val orders = mainActivityVM.userOrderList.orEmpty()
        // Only TopContainer items are copied; every other item stays the same object.
        return items.map { if (it is TopContainer) it.copy(orders = orders) else it }
    }

    fun sendSearchEvent(clause: String = "") {
        _searchEvent.value = Event(clause)
    }

    fun sendVoiceInputEvent() {
        _voiceInputEvent.value = EmptyEvent()
    }

    fun sendOpenVideoEvent(productId: String) {
        _openVideoEvent.value = Event(productId)
    }

    fun sendVideoEndEvent() {
        _videoEndEvent.value = EmptyEvent()
    }

    fun getCurrentVideoPage(): LiveData<Int> = currentVideoPage

    fun setCurrentVideoPage(page: Int) {
        currentVideoPage.value = page
    }

    class Factory(private val mainActivityVM: MainActivityViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a MainPageViewModel whatever modelClass asks for, so this factory suits only
            // this class.
            return MainPageViewModel(mainActivityVM) as T
        }
    }
}
