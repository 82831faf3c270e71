/*
 * Loads paged showcase products from ApiService for the current mode (catalog, search, promotion,
 * brand or discount) and keeps them in one accumulated list for the screen. Each updateProducts
 * call runs on the IO dispatcher and appends the new page. It adds a trailing show-more item and,
 * on the last page, viewed-products and popular-tag sliders. It then marks items with favourite,
 * waiting-list and cart state from the two injected view models. Progress goes to one of three
 * network-state streams picked by mode. Callers must set mode, and a URL or filters where needed,
 * before loading, and a stack of snapshots lets tag and banner drill-downs be undone.
 */
package ru.talvito.boobl.presentation.fragments.showcase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import java.util.Stack
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.api.responses.ShowCaseResponse
import ru.talvito.boobl.api.responses.toSectionModel
import ru.talvito.boobl.models.Category
import ru.talvito.boobl.models.Filter
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.Section
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowCaseShowMore
import ru.talvito.boobl.models.ShowCaseTagSlider
import ru.talvito.boobl.models.ShowCaseViewedSlider
import ru.talvito.boobl.models.Sort
import ru.talvito.boobl.models.Tag
import ru.talvito.boobl.models.TopBtn
import ru.talvito.boobl.models.getFilters
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel
import ru.talvito.boobl.presentation.fragments.filters.FiltersViewModel.MODE
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.NetworkState.ERROR
import ru.talvito.boobl.utils.NetworkState.FAILURE
import ru.talvito.boobl.utils.NetworkState.LOADING
import ru.talvito.boobl.utils.NetworkState.SUCCESS
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class ShowcaseViewModel(
    private val mainActivityVM: MainActivityViewModel,
    private val cartVM: CartViewModel
) : BaseViewModel(), FiltersViewModel.FilterViewModelCompanion {

    /**
     * The setter gets a different JVM name because the generated setMode(MODE?) would clash with
     * the explicit setMode function below.
     */
    @set:JvmName("assignMode") var mode: FiltersViewModel.MODE? = null

    private var showcaseUrl: String? = null
    var section: Section? = null
        private set
    var promotionDetailDescription: String? = null
        private set

    /**
     * TOTAL_ITEMS from the last successful response, reported to the filter screen through
     * getProductCount.
     */
    private var productsCount: Int = 0
    /**
     * Total page count from the last response; it is 0 after a full reset, so getNextPage(null)
     * cannot advance until a page has loaded.
     */
    private var allCountPage: Int = 0

    private var filtersList: List<Filter> = emptyList()

    override fun getUrl(): String = showcaseUrl.orEmpty()
    override fun getFilterList(): List<Filter> = filtersList
    override fun getProductCount(): Int = productsCount

    /**
     * Snapshots pushed before tag or banner navigation and popped by loadUrlFromStack.
     */
    private val urlStack = Stack<ShowcaseStack>()

    var isSaveBrandPage = false
        private set

    var filtersParams = FiltersBodyParams()

    /**
     * Price, shops, size and real_section each add 1 when set, while every props and sliderProps
     * entry adds 1; e.g. a price, two props and one slider prop give 1 + 2 + 1 = 4.
     */
    val setFiltersCount
        get() =
            (if (filtersParams.price != null) 1 else 0) +
                    (if (filtersParams.offers.shops.isNotEmpty()) 1 else 0) +
                    (if (filtersParams.offers.size.isNotEmpty()) 1 else 0) +
                    filtersParams.props.size +
                    filtersParams.sliderProps.size +
                    if (filtersParams.real_section.isNotEmpty()) 1 else 0

    /**
     * Only one stream is used per request: DISCOUNT goes to the sales stream, PROMOTION to the
     * promo stream and every other mode, null included, to the general one.
     */
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()
    private val _networkStateSalesList = MutableLiveData<Event<NetworkState>>()
    val networkStateSalesList: LiveData<Event<NetworkState>> = _networkStateSalesList.toLiveData()
    private val _networkStatePromoProductList = MutableLiveData<Event<NetworkState>>()
    val networkStatePromoProductList: LiveData<Event<NetworkState>> = _networkStatePromoProductList.toLiveData()

    /**
     * Brand code and category from the last updateProducts call, reused when paging, sorting or
     * filtering reloads the list.
     */
    private var _categoryId: String? = null
    private var _code: String? = null

    /**
     * One-based page number sent with every request.
     */
    var nextPage = 1
        private set

    private val _listProducts = MutableLiveData<List<ShowCaseItem>>()
    val listProducts: LiveData<List<ShowCaseItem>> = _listProducts.toLiveData()

    private val _salesCatalogList = MutableLiveData<List<Category>>()
    val salesCatalogList: LiveData<List<Category>> = _salesCatalogList.toLiveData()

    private val _openTagDialogEvent = MutableLiveData<Event<List<Tag>>>()
    val openTagDialogEvent: LiveData<Event<List<Tag>>> = _openTagDialogEvent.toLiveData()

    private var _detailPageUrl = MutableLiveData<Event<String>>()
    val detailPageUrl: LiveData<Event<String>> = _detailPageUrl.toLiveData()

    /**
     * Re-applies favourite flags to the shown list whenever the main activity's favourite ids
     * change.
     */
    private val favoriteObserver = Observer<List<Long>> { updateProductsAfterFavoritesChanges(it) }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove the observer or it would
        // keep this view model alive.
        mainActivityVM.favoriteProductIdList.observeForever(favoriteObserver)
    }

    override fun onCleared() {
        mainActivityVM.favoriteProductIdList.removeObserver(favoriteObserver)
        super.onCleared()
    }

    fun setShowcaseUrl(url: String) {
        showcaseUrl = url
    }

    fun setSearchClause(searchClause: String) {
        filtersParams.name = searchClause
    }

    fun resetFilters() {
        filtersParams = FiltersBodyParams()
    }

    /**
     * With isReset false only the filters and page go back to defaults, while the URL, section,
     * page total, list and mode are kept.
     */
    fun resetViewModel(isReset: Boolean = true) {
        filtersParams = FiltersBodyParams()
        nextPage = DefaultPageNumber
        if (isReset) {
            showcaseUrl = null
            section = null
            allCountPage = DefaultAllCountPage
            _listProducts.value = ArrayList()
            mode = null
        }
    }

    /**
     * A null page means "advance and load": with allCountPage 3, nextPage 2 becomes 3 and loads,
     * and at 3 nothing happens. Any non-null value only resets to page 1 and loads nothing.
     */
    fun getNextPage(page: Int?) {
        if (page == null) {
            if (nextPage + 1 <= allCountPage) {
                nextPage++
                updateProducts(_code, _categoryId)
            }
        } else {
            nextPage = DefaultPageNumber
        }
    }

    /**
     * Clears accumulated items so the next load starts a fresh list instead of appending.
     */
    fun clearProductList() {
        nextPage = DefaultPageNumber
        _listProducts.value = ArrayList()
    }

    fun cancelRequest() {
        if (isActiveRequest()) {
            request?.cancel()
        }
    }

    fun isActiveRequest(): Boolean {
        return request?.isActive == true
    }

    fun updateProducts(
        codeBrand: String? = null,
        categoryId: String? = null
    ) {
        // Ссылка на корутину хранится, чтобы активный запрос можно было отменить.

        _categoryId = categoryId
        _code = codeBrand

        // Cancelling first stops an older page from finishing later and writing over the newer
        // result.
        request?.cancel()
        request = viewModelScope.launch(Dispatchers.IO) {
            // The mode is read inside the coroutine, so the stream chosen is the mode at run time,
            // not at call time.
            when (mode) {
                MODE.DISCOUNT -> _networkStateSalesList.postValue(Event(LOADING))
                MODE.PROMOTION -> _networkStatePromoProductList.postValue(Event(LOADING))
                else -> _networkState.postValue(Event(LOADING))
            }

            try {
                val response = getShowcaseResponse()

                if (response.status == "success") {
                    // The section is replaced on every page, so section-level data such as tags
                    // and categories reflects the latest response.
                    section = response.data.toSectionModel()
                    if (mode == MODE.DISCOUNT)
                        getSelectedCatalogPosition()
                    // An empty description leaves the previous promotionDetailDescription in
                    // place.
                    if (!section?.promotionDetail?.detailDescription.isNullOrEmpty())
                        promotionDetailDescription = section?.promotionDetail?.detailDescription
                    val favoritesIds = mainActivityVM.favoriteProductIdList.value.orEmpty()
                    val waitingIds = mainActivityVM.waitingListId.value.orEmpty()
                    // Only product entries from the page are kept; their flags are set from the
                    // current favourite and waiting ids.
                    val serverProducts = getProductList(section?.product.orEmpty(), favoritesIds, waitingIds)
                    // A response without totalPage counts as a single page.
                    allCountPage = getAllCountPageProduct()
                    val currentProductsList: MutableList<ShowCaseItem> = _listProducts.value.orEmpty().toMutableList()

                    // show more button
                    if (currentProductsList.lastOrNull() is ShowCaseShowMore)
                        // The old show-more button is dropped so new products follow the previous
                        // ones; it is added back below if more pages remain.
                        currentProductsList.removeLast()

                    // viewed slider
                    if (currentProductsList.firstOrNull() is ShowCaseViewedSlider)
                        currentProductsList.removeFirst()

                    // tags slider
                    if (currentProductsList.firstOrNull() is ShowCaseTagSlider)
                        currentProductsList.removeFirst()

                    // products
                    currentProductsList.addAll(serverProducts)

                    // show more button
                    if (nextPage + 1 <= allCountPage)
                        // With nextPage 1 and allCountPage 3, 2 <= 3 adds the button, and on page
                        // 3 it is left out.
                        currentProductsList.add(ShowCaseShowMore())

                    // Sliders are added only after the final page; a single-page result
                    // (allCountPage 1, nextPage 1) gets them at once.
                    if (nextPage == allCountPage) {
                        // viewed slider
                        if (!mainActivityVM.viewedProducts.value.isNullOrEmpty())
                            currentProductsList.add(ShowCaseViewedSlider(mainActivityVM.viewedProducts.value.orEmpty()))

                        // tags slider
                        if (section?.popularResponse.isNullOrEmpty().not())
                            currentProductsList.add(ShowCaseTagSlider(section?.popularResponse.orEmpty()))
                    }

                    // Filter definitions and item total are stored for the filter screen even when
                    // the list below is not published.
                    filtersList = response.data?.filter?.let { it.getFilters() }.orEmpty()
                    productsCount = response.data?.filter?.TOTAL_ITEMS.orZero()

                    // When the promotion has a description the list LiveData is left unchanged,
                    // but SUCCESS is still posted below.
                    if (section?.promotionDetail?.description.isNullOrEmpty()) {
                        // Cart counts, then waiting flags, then favourites are written into the
                        // same item objects, and the same list comes back each time.
                        val updatedList = uniteShowcaseItemsAndFavourite(
                            mainActivityVM.favoriteProductIdList.value.orEmpty(),
                            uniteShowcaseItemsAndWaiting(
                                mainActivityVM.waitingListId.value.orEmpty(),
                                uniteShowcaseItemsAndCart(cartVM, currentProductsList)
                            )
                        )

                        // Set on the main thread before SUCCESS is posted, so SUCCESS never
                        // reads the previous list.
                        withContext(Dispatchers.Main) { _listProducts.value = updatedList }
                    }

                    when (mode) {
                        MODE.DISCOUNT -> _networkStateSalesList.postValue(Event(SUCCESS))
                        MODE.PROMOTION -> _networkStatePromoProductList.postValue(Event(SUCCESS))
                        else -> _networkState.postValue(Event(SUCCESS))
                    }
                } else {
                    // A non-success status records only custom keys, with no exception, and the
                    // mode's stream gets ERROR.
                    Firebase.crashlytics.setCustomKeys {
                        key("function", "updateProducts")
                        key("error", "server error")
                        key("mode", mode?.name ?: "unknown")
                        key("scUrl", showcaseUrl.orEmpty())
                        key("bCode", _code.orEmpty())
                        key("categoryId", _categoryId.orEmpty())
                    }

                    when (mode) {
                        MODE.DISCOUNT -> _networkStateSalesList.postValue(Event(ERROR))
                        MODE.PROMOTION -> _networkStatePromoProductList.postValue(Event(ERROR))
                        else -> _networkState.postValue(Event(ERROR))
                    }
                }
            } catch (e: CancellationException) {
                // do nothing
            } catch (t: Exception) {
                // Cancellation from request?.cancel() is caught above, because kotlinx's
                // CancellationException is this java type on the JVM, so a cancelled load posts no
                // state. Anything else, including a null mode or URL thrown by
                // getShowcaseResponse, ends here as FAILURE.
                Firebase.crashlytics.recordException(t)
                Firebase.crashlytics.setCustomKeys {
                    key("function", "updateProducts")
                    key("mode", mode?.name ?: "unknown")
                    key("scUrl", showcaseUrl.orEmpty())
                    key("bCode", _code.orEmpty())
                    key("categoryId", _categoryId.orEmpty())
                    // toString keeps a null action id readable as text in the report.
                    key("promotion", filtersParams.action_id.toString())
                    key("page", nextPage)
                }

                when (mode) {
                    MODE.DISCOUNT -> _networkStateSalesList.postValue(Event(FAILURE))
                    MODE.PROMOTION -> _networkStatePromoProductList.postValue(Event(FAILURE))
                    else -> _networkState.postValue(Event(FAILURE))
                }
            }
        }
    }

    /**
     * This holds the most recent launched job only; a new updateProducts call cancels the
     * previous one before overwriting it, so cancelRequest reaches only the latest.
     */
    private var request: Job? = null

    /**
     * Marks only the category whose id equals _categoryId as selected and clears the rest.
     * postValue is used because this runs on the IO coroutine.
     */
    private fun getSelectedCatalogPosition() {
        section?.category?.forEach {
            it.isSelected = it.id == _categoryId
        }

        _salesCatalogList.postValue(section?.category.orEmpty())
    }

    /**
     * Returns true when the given mode differs from the current one: current CATALOG with SEARCH
     * gives true, and CATALOG with CATALOG gives false.
     */
    fun getMode(mode: MODE?): Boolean
        = this.mode != mode

    fun setMode(mode: MODE?) {
        this.mode = mode
    }

    override fun getFiltersBodyParams(): FiltersBodyParams = filtersParams

    /**
     * The filter screen depends on a mode being set first, since a null mode throws here.
     */
    override fun getFiltersMode(): MODE =
        mode ?: throw IllegalArgumentException("ShowcaseViewModel mode is null.")

    /**
     * Picks the endpoint by mode, always passing nextPage and the shared filtersParams. BRAND
     * builds its URL from _code, using an empty code when it is null, and a null mode reaches the
     * else branch and throws.
     */
    private suspend fun getShowcaseResponse(): ShowCaseResponse {
        return when (mode) {
            MODE.CATALOG -> {
                val showcaseUrl = showcaseUrl ?: throw IllegalArgumentException("Showcase url is null.")
                ApiService.API.getShowcaseAsync(showcaseUrl, nextPage, filtersParams)
            }
            MODE.SEARCH -> ApiService.API.search(filtersParams, nextPage)
            MODE.PROMOTION -> ApiService.API.getPromotionDetailAsync(filtersParams, nextPage)
            MODE.BRAND -> ApiService.API.getBrandPageAsync(ApiService.getUrlForBrandDetailAsync(_code ?: ""),
                nextPage, filtersParams)
            MODE.DISCOUNT -> {
                // Writes the category into the shared filter params, so it stays set for later
                // requests and for the filter screen.
                filtersParams.section = _categoryId
                ApiService.API.getListSalesProduct(nextPage, filtersParams)
            }
            else -> throw IllegalStateException("Не определен FiltersViewModel.MODE")
        }
    }

    /**
     * The page is reset and the list cleared first, so the first sorted page is not appended after
     * old results.
     */
    fun changeSortParams(sort: Sort) {
        getNextPage(DefaultPageNumber)
        _listProducts.value  = ArrayList()
        filtersParams.order = sort.order
        filtersParams.sort = sort.code
        updateProducts(_code, _categoryId)
    }

    /**
     * Flags are only ever set to true here, never cleared; offer ids are turned into Long to match
     * the waiting ids.
     */
    private fun getProductList(
        showcaseList: List<ShowCaseItem>,
        favoritesIds: List<Long>,
        waitingIds: List<Long>
    ): List<ShowCaseItem> {
        val resultList = ArrayList<ShowCaseItem>()

        showcaseList.forEach { showcaseItem ->
            if (showcaseItem is ShowCaseProduct) {
                val product = showcaseItem

                if (showcaseItem.offers.isNotEmpty())
                    showcaseItem.offers.forEach { offer ->
                        if (waitingIds.contains(offer.id.toLong()))
                            offer.isWaiting = true
                    }

                if (favoritesIds.contains(product.id))
                    product.isFavorite = true

                if (waitingIds.contains(product.id))
                    product.isWaiting = true

                resultList.add(showcaseItem)
            }
        }

        return resultList
    }

    private fun getAllCountPageProduct(): Int {
        return section?.totalPage ?: 1
    }

    /**
     * Prepares a catalog load without starting it; updateProducts must still be called.
     */
    fun setParamsForDownloadLink(filtersBodyParams: FiltersBodyParams) {
        setMode(MODE.CATALOG)
        _listProducts.value  = ArrayList()
        filtersParams = filtersBodyParams
        nextPage = DefaultPageNumber
    }

    override fun setFirstPage() {
        getNextPage(DefaultPageNumber)
    }

    /**
     * The list is cleared before reloading, but nextPage is left as it is; setFirstPage resets it
     * separately.
     */
    override fun setFilterBodyParams(filtersBodyParams: FiltersBodyParams) {
        filtersParams = filtersBodyParams
        _listProducts.value = ArrayList()
        updateProducts(_code, _categoryId)
    }

    fun openTagDialogEvent() {
        // With no section loaded the event value becomes null instead of an empty tag list.
        _openTagDialogEvent.value = section?.let { Event(it.tags) }
    }

    fun saveUrlAndToolbarTitleToStack(toolbarTitle: String?) {
        // Only the URL, title, tag id and mode are saved; any other filter params are lost when
        // the snapshot is restored.
        urlStack.push(ShowcaseStack(showcaseUrl, toolbarTitle, filtersParams.teg_id, mode))
    }

    /**
     * Pops the last snapshot, restores its URL, mode and tag-only filters on page 1 with an empty
     * list, and reloads. It returns true with the title, or false with null and no changes when
     * the stack is empty.
     */
    fun loadUrlFromStack(): Pair<Boolean, String?> {
        return if (urlStack.isNotEmpty()) {
            val stack = urlStack.pop()

            showcaseUrl = stack.url
            clearProductList()
            resetFilters()
            getNextPage(DefaultPageNumber)
            mode = stack.mode
            filtersParams = FiltersBodyParams(teg_id = stack.tagId)
            updateProducts(_code, _categoryId)

            true to stack.title
        } else {
            false to null
        }
    }

    /**
     * Works on copies of the items, so the posted list is a new instance and the list currently
     * held is not altered in place.
     */
    private fun updateProductsAfterFavoritesChanges(ids: List<Long>) {
        viewModelScope.launch(Dispatchers.IO) {
            val copy = getShowcaseItemsCopy(_listProducts.value.orEmpty())
            val updated = uniteShowcaseItemsAndFavourite(ids, copy)
            _listProducts.postValue(updated)
        }
    }

    /**
     * Saves the current state for back navigation, then loads the tag's showcase on page 1 with
     * only the tag filter. tagId must be numeric, since toLong throws otherwise.
     */
    fun onTagClicked(tagCode: String, tagId: String) {
        saveUrlAndToolbarTitleToStack(null)
        clearProductList()
        getNextPage(DefaultPageNumber)
        resetFilters()
        filtersParams = FiltersBodyParams(teg_id = tagId.toLong())
        setShowcaseUrl(ApiService.getUrlForGetShowcaseAsync(tagCode))
        updateProducts(_code, _categoryId)
    }

    /**
     * Calling updateProducts without arguments also clears the stored brand code and category.
     */
    fun onBannerClicked(url: String) {
        saveUrlAndToolbarTitleToStack(null)
        clearProductList()
        getNextPage(DefaultPageNumber)
        setShowcaseUrl(url)
        resetFilters()
        updateProducts()
    }

    fun sendDetailPageUrlEvent(url: String) {
        _detailPageUrl.value = Event(url)
    }

    /**
     * Sets mode and filters only; no request is started.
     */
    fun prepareForPromotionDetails(actionId: Long) {
        setMode(MODE.PROMOTION)
        resetFilters()
        filtersParams = FiltersBodyParams(action_id = actionId)
    }

    fun prepareForPromotionDetails(filtersBodyParams: FiltersBodyParams) {
        setMode(MODE.PROMOTION)
        resetFilters()
        filtersParams = filtersBodyParams
    }

    /**
     * The mode is not changed here, so it must already be DISCOUNT for the sales endpoint and
     * stream.
     */
    fun prepareForDiscount(filtersBodyParams: FiltersBodyParams) {
        resetFilters()
        filtersParams = filtersBodyParams
    }

    /**
     * Only a flag is stored; this view model does not read it.
     */
    fun saveBrandPage() {
        isSaveBrandPage = true
    }

    fun clearBrandPage() {
        isSaveBrandPage = false
    }

    /**
     * Ignores modelClass and always builds a ShowcaseViewModel with the two shared view models, so
     * the unchecked cast holds only when that class is requested.
     */
    class ShowcaseViewModelFactory(
        private val mainActivityVM: MainActivityViewModel,
        private val cartVM: CartViewModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShowcaseViewModel(mainActivityVM, cartVM) as T
        }
    }

    /**
     * One back-navigation snapshot of the fields restored by loadUrlFromStack.
     */
    data class ShowcaseStack(
        val url: String?,
        val title: String?,
        val tagId: Long?,
        val mode: MODE?
    )

    companion object {

        /**
         * Pages count from 1, and a page total of 0 means nothing has loaded yet.
         */
        const val DefaultPageNumber = 1
        const val DefaultAllCountPage = 0

        /**
         * Products and tag sliders go through copy(), and viewed sliders are rebuilt around copied
         * products. Show-more and TopBtn entries are reused as they are.
         */
        fun getShowcaseItemsCopy(showcaseItems: List<ShowCaseItem>): List<ShowCaseItem>
            = showcaseItems.map {
                it.run {
                    when (this) {
                        is ShowCaseProduct -> copy()
                        is ShowCaseShowMore -> this
                        is ShowCaseViewedSlider -> ShowCaseViewedSlider(viewedProduct.map { it.copy() })
                        is ShowCaseTagSlider -> copy()
                        is TopBtn -> this
                    }
                }
            }

        /**
         * Mutates the given items in place and returns the same list. Both top-level products and
         * the products inside viewed sliders get cart counts.
         */
        fun uniteShowcaseItemsAndCart(cartVM: CartViewModel, showcaseItems: List<ShowCaseItem>): List<ShowCaseItem> {
            val cartProducts = cartVM.cartItems.filterIsInstance<ProductCartItem>()

            showcaseItems
                .filterIsInstance<ShowCaseProduct>()
                .forEach { fillCartInfo(cartProducts, it) }

            showcaseItems
                .filterIsInstance<ShowCaseViewedSlider>()
                .map { it.viewedProduct }
                .flatten()
                .forEach { fillCartInfo(cartProducts, it) }

            return showcaseItems
        }

        fun uniteShowcaseItemsAndFavourite(
            favoritesIds: List<Long>,
            showcaseItems: List<ShowCaseItem>
            ): List<ShowCaseItem> {
            // Unlike getProductList, this sets the favourite flag both ways, so removed favourites
            // are cleared too.
            showcaseItems
                .filterIsInstance<ShowCaseProduct>()
                .forEach { it.isFavorite = favoritesIds.contains(it.id) }

            showcaseItems
                .filterIsInstance<ShowCaseViewedSlider>()
                .map { it.viewedProduct }
                .flatten()
                .forEach { it.isFavorite = favoritesIds.contains(it.id) }

            return showcaseItems
        }

        fun uniteShowcaseItemsAndWaiting(
            waitingIds: List<Long>,
            showcaseItems: List<ShowCaseItem>
            ): List<ShowCaseItem> {
            // A product with offers gets per-offer flags and its own flag is left untouched; a
            // product without offers gets the product-level flag.
            showcaseItems
                .filterIsInstance<ShowCaseProduct>()
                .forEach {
                    if (it.offers.isNotEmpty())
                        it.offers.forEach { offer ->
                            offer.isWaiting = waitingIds.contains(offer.id.toLong()) }
                    else
                        it.isWaiting = waitingIds.contains(it.id)
                }

            showcaseItems
                .filterIsInstance<ShowCaseViewedSlider>()
                .map { it.viewedProduct }
                .flatten()
                .forEach {
                    if (it.offers.isNotEmpty())
                        it.offers.forEach { offer ->
                            offer.isWaiting = waitingIds.contains(offer.id.toLong())
                        }
                    else
                        it.isWaiting = waitingIds.contains(it.id)
                }

            return showcaseItems
        }

        /**
         * The first cart item with a matching id gives the count and no match gives 0; e.g. a cart
         * item with id 42 and itemsCount 3 sets product 42 to 3.
         */
        private fun fillCartInfo(cartProducts: List<ProductCartItem>, product: ShowCaseProduct) {
            product.cartCount = cartProducts.find { it.id == product.id }?.itemsCount ?: 0

            product.offers.forEach {
                it.cartCount = cartProducts.find { cartItem -> cartItem.id == it.id.toLong() }?.itemsCount ?: 0
            }
        }

    }
}
