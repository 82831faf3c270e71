/*
 * Loads and holds the data for a fashion section: a paged list of fashion items, one fashion's
 * detail with its products, and a single product. Results reach the UI through LiveData, and
 * one-shot UI signals (point clicks, dialog open, dismiss and show, popup offset) are wrapped in
 * Event. getSectionId starts a section at page 1 and getNextPage advances it; both share
 * sectionId, nextPage, allCountPage and loadFashionJob with loadFashionList, which merges each
 * page into the current list. Each network call runs on Dispatchers.IO and posts LOADING, then
 * SUCCESS, ERROR for a non-success status, or FAILURE after an exception, which is also recorded
 * in Crashlytics.
 */
package ru.talvito.boobl.presentation.fragments.fashion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
import ru.talvito.boobl.api.responses.toFashionItemModel
import ru.talvito.boobl.api.responses.toFashionModel
import ru.talvito.boobl.api.responses.toFashionProductModel
import ru.talvito.boobl.models.Fashion
import ru.talvito.boobl.models.FashionGroupName
import ru.talvito.boobl.models.FashionImage
import ru.talvito.boobl.models.FashionItem
import ru.talvito.boobl.models.FashionProduct
import ru.talvito.boobl.models.FashionShowMore
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

/**
 * mainActivityVM is read only for its favoriteProductIdList when a detail loads; instances are
 * built through FashionViewModelFactory.
 */
class FashionViewModel(private val mainActivityVM: MainActivityViewModel) : BaseViewModel() {

    //fashions and fashion

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    /**
     * Set to the last response's NavPageCount, or 0 when navigation is absent; getNextPage
     * advances only while nextPage + 1 stays within it.
     */
    private var allCountPage = 1
    /**
     * Tracks the running list load so a new load can cancel it and getNextPage can skip while it
     * is active.
     */
    private var loadFashionJob: Job? = null
    /**
     * Holds the page that loadFashionList requests, so it equals the last page asked for rather
     * than the one after it.
     */
    var nextPage = 1
        private set
    private val _fashionList = MutableLiveData<List<FashionItem>>()
    val fashionList = _fashionList.toLiveData()
    /**
     * Assigned on a background thread by getFashionDetail after a successful response.
     */
    var fashion: Fashion? = null
        private set

    //products list in detail fashion
    private val _productsListForList = MutableLiveData<List<FashionProduct>>()
    private val _networkStateFashionDetail = MutableLiveData<Event<NetworkState>>()
    val networkStateFashionDetail = _networkStateFashionDetail.toLiveData()
    private val _productsListForDetail = MutableLiveData<List<FashionProduct>>()
    val productsListForDetail = _productsListForDetail.toLiveData()

    /**
     * Gives Java callers a setter named setIsOpenDialog.
     */
    @set:JvmName("setIsOpenDialog")
    var isOpenDialog = false

    //event for click point
    private val _pointClickedEvent = MutableLiveData<Event<Int>>()
    val pointClickedEvent = _pointClickedEvent.toLiveData()

    //event for open product dialog
    private val _isOpenProductDialogEvent = MutableLiveData<Event<Boolean>>()
    val isOpenProductDialogEvent = _isOpenProductDialogEvent.toLiveData()
    var pointForProductFragment: FashionImage.ImagePoint? = null

    //event for dismiss product dialog
    private val _dismissProductDialogEvent = MutableLiveData<EmptyEvent>()
    val dismissProductDialogEvent = _dismissProductDialogEvent.toLiveData()

    //event for show product dialog
    private val _showDialogEvent = MutableLiveData<Event<Boolean>>()
    val showDialogEvent = _showDialogEvent.toLiveData()

    // live data for show popup in product lovfement
    private val _showPopupEvent = MutableLiveData<Event<Float>>()
    val showPopupEvent = _showPopupEvent.toLiveData()

    //live dat for get product fashion
    private val _networkStateFashionProduct = MutableLiveData<Event<NetworkState>>()
    val networkStateFashionProduct = _networkStateFashionProduct.toLiveData()
    /**
     * Filled by getFashionProduct; read productForDialog only after networkStateFashionProduct
     * reports SUCCESS.
     */
    private var product: FashionProduct? = null
    val productForDialog: FashionProduct?
        get() = product

    /**
     * Clearing the list first makes loadFashionList treat the response as a first page, so nothing
     * is dropped from it.
     */
    fun getSectionId(id: String) {
        sectionId = id
        _fashionList.value = mutableListOf()
        nextPage = 1
        loadFashionList()
    }

    private var sectionId: String = ""
    /**
     * With page null, the guard loads the next page only when one remains and no load is running.
     * For example, allCountPage 3 and nextPage 2 loads page 3, while nextPage 3 does nothing. A
     * non-null page only resets nextPage to 1 without loading.
     */
    fun getNextPage(page: Int?) {     //page - first for load new section
        if (page == null) {
            if (nextPage + 1 <= allCountPage && loadFashionJob?.isActive != true) {
                nextPage += 1
                loadFashionList()
            }
        } else {
            nextPage = 1
        }
    }

    /**
     * Uses setValue, so it must run on the main thread; it neither cancels a running list load nor
     * clears sectionId.
     */
    fun resetViewModel() {
        nextPage = 1
        allCountPage = 1
        _fashionList.value = mutableListOf()
        _productsListForList.value = mutableListOf()
        _productsListForDetail.value = mutableListOf()
        pointForProductFragment = null
        product = null
    }
    

    /**
     * sectionId and nextPage are read when the request runs, so change them before calling.
     */
    fun loadFashionList() {
        loadFashionJob?.cancel()
        loadFashionJob = viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getFashionListAsync(sectionId, nextPage)

                if (response.status == "success") {

                    // Works on a copy and drops the trailing FashionShowMore, so new items follow
                    // the last real item.
                    val currentFashionList = (_fashionList.value?.toList() ?: listOf())
                        .let {
                            it.toMutableList().run {
                                if (this.lastOrNull() is FashionShowMore) removeLast()
                                this
                            }
                        }

                    // A response with no data yields an empty list.
                    val responseItems = response.data?.toFashionItemModel(sectionId)?.run {
                        this.toMutableList()
                    } ?: mutableListOf()

                    //drop the first response item and a group header already shown on the previous page
                    if (currentFashionList.isNotEmpty()) {
                        // On later pages the first response item is always dropped, and the next
                        // one is cast to FashionGroupName. An empty response, a non-header item or
                        // a list with no header throws here and ends as FAILURE.
                        responseItems.removeFirst()

                        // Reversed so first() is the most recent header already shown.
                        val currentFashionGroupNames =
                            currentFashionList.filterIsInstance<FashionGroupName>().reversed()

                        val firstResponseGroupName = responseItems.firstOrNull() as FashionGroupName

                        // If page 1 ended under the header "Dresses" and page 2 repeats "Dresses",
                        // the repeated header is removed and the group simply continues.
                        if (currentFashionGroupNames.first().name == firstResponseGroupName.name)
                            responseItems.removeFirst()
                    }

                    allCountPage = response.data?.navigation?.NavPageCount.orZero()

                    currentFashionList.addAll(responseItems)

                    // With allCountPage 3, loading page 2 appends the show-more item, and page 3
                    // does not.
                    if (allCountPage > nextPage) {
                        currentFashionList.add(FashionShowMore())
                    }

                    // The list is set on the main thread before SUCCESS is posted, so observers of
                    // the state already see the new list.
                    withContext(Dispatchers.Main) { _fashionList.value = currentFashionList }
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getFashionList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * The launch is not tracked, so overlapping calls can both post their results. Favorites are
     * read once, at the start.
     */
    fun getFashionDetail(fashionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateFashionDetail.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getFashionDetailPageAsync(fashionId)
                if (response.status == "success") {

                    fashion = response.data.toFashionModel()
                    val favorites = mainActivityVM.favoriteProductIdList.value.orEmpty()
                    // getProductList drops products whose parentId is not numeric, and the next
                    // step sets each remaining isFavorite to true or false.
                    val products = getProductList(response.data?.products_info.toFashionProductModel(), favorites)
                    _productsListForDetail.postValue(
                        uniteFashionProductsItemsAndFavourite(
                            favorites,
                            products
                        )
                    )

                    _networkStateFashionDetail.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateFashionDetail.postValue(Event(NetworkState.ERROR))
                }

            } catch (e: Exception) {
                println(e)
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getFashionDetail")
                _networkStateFashionDetail.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Must run on the main thread because the click event uses setValue. The positions come from
     * the old value still held, since postValue applies later, but map keeps the order, so the
     * indexes match.
     */
    fun onClickPoint(id: String) {
        // The posted list holds copies with isSelected set, so exactly the products whose
        // idInPoint equals id are marked.
        val list = _productsListForDetail.value?.toMutableList() ?: mutableListOf()
        _productsListForDetail.postValue(
            list.map { it.copy(isSelected = id == it.idInPoint) }
        )
        getAdapterPosition(id)
    }

    fun deleteProductListForDetail() {
        _productsListForDetail.value = listOf()
    }

    /**
     * Sends one click event for each product whose idInPoint matches, in list order.
     */
    private fun getAdapterPosition(id: String) {
        val list = _productsListForDetail.value?.toMutableList() ?: mutableListOf()
        list.forEachIndexed { index, fashionProduct ->

            if (id == fashionProduct.idInPoint) {
                sendPointClickedEvent(index) //send adapter position in liveData
            }
        }
    }

    private fun sendPointClickedEvent(position: Int) {
        _pointClickedEvent.value = Event(position)
    }

    fun sendOpenDialogEvent(dialogOpen: Boolean) {
        _isOpenProductDialogEvent.value = Event(dialogOpen)
    }

    fun sendDismissEvent() {
        _dismissProductDialogEvent.value = EmptyEvent()
    }

    fun sendShowDialogEvent(show: Boolean) {
        _showDialogEvent.value = Event(show)
    }

    companion object {
        /**
         * Makes copies of each item, so changing isFavorite later does not alter the objects held
         * by the current LiveData value.
         */
        fun getProductsCopy(products: List<FashionProduct>): List<FashionProduct> {
            return products.map { it.copy() }
        }

        /**
         * Changes the given items in place and returns the same list. A non-numeric parentId
         * throws NumberFormatException here, unlike in getProductList.
         */
        fun uniteFashionProductsItemsAndFavourite(
            favoritesIds: List<Long>,
            products: List<FashionProduct>
        ): List<FashionProduct> {
            products.forEach { it.isFavorite = it.parentId.toLong() in favoritesIds }

            return products
        }
    }

    /**
     * Marks favorites only to true and skips any item whose parentId fails toLong.
     */
    private fun getProductList(
        products: List<FashionProduct>,
        favorites: List<Long>
    ): List<FashionProduct> {
        val list = mutableListOf<FashionProduct>()

        products.forEach {
            try {
                if (it.parentId.toLong() in favorites) it.isFavorite = true
            } catch (e: Exception) {
                //products with a non-numeric parent id are skipped
                return@forEach
            }
            list.add(it)
        }
        return list
    }

    /**
     * Copies the list first so the favorite flags are written to new objects before posting.
     */
    fun updateProductsAfterFavoritesChanges(ids: List<Long>) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentProductList = getProductsCopy(_productsListForDetail.value.orEmpty())
            _productsListForDetail.postValue(uniteFashionProductsItemsAndFavourite(ids, currentProductList))
        }
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun sendPopupEvent(popupOffset: Int) {
        _showPopupEvent.postValue(Event(popupOffset.toFloat()))
    }

    /**
     * Changes the items in place without setting a new value, so observers are not notified; the
     * match is on the string parentId.
     */
    fun setFavoriteInProductList(parentId: String, isFavorite: Boolean) {
        _productsListForDetail.value?.forEach {
            if (it.parentId == parentId) it.isFavorite = isFavorite
        }
    }

    /**
     * Stores the result in product; a later call replaces it.
     */
    fun getFashionProduct(productId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateFashionProduct.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getFashionProductAsync(productId)

                if (response.status == "success") {
                    product = response.data.toFashionProductModel()
                    _networkStateFashionProduct.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateFashionProduct.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                println(e)
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getFashionProduct")
                _networkStateFashionProduct.postValue(Event(NetworkState.FAILURE))
            }
        }
    }


    /**
     * Ignores modelClass and always returns a FashionViewModel, which is why the unchecked cast is
     * suppressed.
     */
    class FashionViewModelFactory(
        private val mainActivityViewModel: MainActivityViewModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FashionViewModel(mainActivityViewModel) as T
        }
    }
}
