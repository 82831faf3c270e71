/*
 * Drives a product detail screen: it loads the product, its delivery options, three related
 * product lists, the full review list and review submission, and exposes each result through
 * LiveData that the UI observes. Network calls run in viewModelScope on Dispatchers.IO and post an
 * Event of NetworkState, which is LOADING first and then SUCCESS, ERROR when the server answers
 * with status "error" (the text goes to networkError) or FAILURE when an exception is thrown.
 * Waiting-list ids, favorite ids and user data come from MainActivityViewModel, and cart counts
 * come from CartViewModel; observers registered in init recompute the cart button state whenever
 * either side changes. updateDetailPage has to succeed before any cart state is posted, because it
 * sets productDetails and the selected offer that updateCartItemState reads. Review photos are
 * held as an ImageItem list that starts with an ImageButton entry and is capped at six entries.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.AllReviewsBodyParams
import ru.talvito.boobl.api.bodyparams.RecommendedBodyParams
import ru.talvito.boobl.api.responses.toAllReviewsModel
import ru.talvito.boobl.api.responses.toModelProduct
import ru.talvito.boobl.api.responses.toRecommendedProduct
import ru.talvito.boobl.api.responses.toReviewAnswerModel
import ru.talvito.boobl.models.AllReviews
import ru.talvito.boobl.models.ImageButton
import ru.talvito.boobl.models.ImageItem
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.models.ProductDetails
import ru.talvito.boobl.models.ProductDetails.Deliverys.Delivery.DeliveryType
import ru.talvito.boobl.models.ReviewAnswer
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.cart.CartViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

/**
 * Both shared view models are constructor arguments, so instances have to be created through
 * DetailPageVMFactory rather than the default provider.
 */
class DetailPageViewModel(
    private val mainActivityVM: MainActivityViewModel,
    private val cartVM: CartViewModel
) : ViewModel() {
    /**
     * create ignores modelClass and returns a DetailPageViewModel in every case, so this factory
     * must only be asked for that class.
     */
    class DetailPageVMFactory(
        private val mainActivityVM: MainActivityViewModel,
        private val cartVM: CartViewModel
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DetailPageViewModel(mainActivityVM, cartVM) as T
        }

    }

    /**
     * Posted by updateCartItemState. cartCount is 0 whenever isAvailable is false, and isWaiting
     * is true only for an item that is out of stock and on the waiting list.
     */
    class CartItemState(
        val isAvailable: Boolean,
        val cartCount: Int,
        val isWaiting: Boolean = false,
    )

    /**
     * Carries the progress of updateDetailPage only. Reviews and review sending have their own
     * state fields.
     */
    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()

    private val _recommendedProducts = MutableLiveData<List<ShowCaseProduct>>()
    val recommendedProducts = _recommendedProducts.toLiveData()

    private val _sameGoodsProducts = MutableLiveData<List<ShowCaseProduct>>()
    val sameGoodsProducts = _sameGoodsProducts.toLiveData()

    private val _exitEvent = MutableLiveData<EmptyEvent>()
    val exitEvent = _exitEvent.toLiveData()

    private val _sizeClue = MutableLiveData<String>()
    val sizeClue = _sizeClue.toLiveData()

    /**
     * Holds the position passed to sendDetailImageUrlEvent, wrapped in an Event.
     */
    private val _detailImageUrl = MutableLiveData<Event<Int>>()
    val detailImageUrl = _detailImageUrl.toLiveData()

    private val _showPayTitle = MutableLiveData<EmptyEvent>()
    val showPayTitle = _showPayTitle.toLiveData()

    private val _viewedProducts = MutableLiveData<List<ShowCaseProduct>>()
    val viewedProducts = _viewedProducts.toLiveData()

    /**
     * The full merged delivery list, which getTypeDeliveryListForInfo filters by size. It stays
     * empty when the product has only notDeivery entries, and updateDetailPage resets it.
     */
    private var deliveryTypeList: List<DeliveryType> = emptyList()
    private val _deliveryType = MutableLiveData<List<DeliveryType>>()
    val deliveryType = _deliveryType.toLiveData()

    /**
     * Flattened bitmaps from every batch, in the same order as the links given to prepareImage.
     */
    private val _listImageFile = MutableLiveData<List<Bitmap>>()
    val listImageFile = _listImageFile.toLiveData()

    private val _updateRecommendedProductEvent = MutableLiveData<EmptyEvent>()
    val updateRecommendedProductEvent = _updateRecommendedProductEvent.toLiveData()

    private val _updateSameGoodsProductListEvent = MutableLiveData<EmptyEvent>()
    val updateSameGoodsProductListEvent = _updateSameGoodsProductListEvent.toLiveData()

    /**
     * The last non-empty code passed to updateDetailPage. A later call with "" reloads this code.
     */
    private var _detailPageCode: String? = null
    /**
     * Assigned on every successful response, even when data is null. productDetails takes the
     * value only when it is non-null, so the cart and waiting logic keeps the previous product
     * after an empty answer.
     */
    var product: ProductDetails? = null
        private set
    private var productDetails: ProductDetails? = null
    private val _sendReviewState = MutableLiveData<Event<NetworkState>>()
    val sendReviewState = _sendReviewState.toLiveData()

    private val _exitSendReviewEvent = MutableLiveData<EmptyEvent>()
    val exitSendReviewEvent = _exitSendReviewEvent.toLiveData()

    private val _invalidateImageEvent = MutableLiveData<EmptyEvent>()
    val invalidateImageEvent = _invalidateImageEvent.toLiveData()

    private val _storageIntentEvent = MutableLiveData<EmptyEvent>()
    val storageIntentEvent = _storageIntentEvent.toLiveData()

    private val _getReviewsState = MutableLiveData<Event<NetworkState>>()
    val getReviewsState = _getReviewsState.toLiveData()

    private val _exitAllReviewsEvent = MutableLiveData<EmptyEvent>()
    val exitAllReviewsEvent = _exitAllReviewsEvent.toLiveData()

    private val _imageListReview = MutableLiveData<List<ImageItem>>()
    val imageListReview = _imageListReview.toLiveData()

    private val _cartItemState = MutableLiveData<CartItemState>()
    val cartItemState = _cartItemState.toLiveData()

    /**
     * Starts at 0 until setRating posts a value.
     */
    private val _ratingValue = MutableLiveData(0)
    val ratingValue = _ratingValue.toLiveData()

    /**
     * The emitted value is ignored. Any cart change only triggers a recomputation of the current
     * product's cart state.
     */
    private val cartUpdatedObserver = Observer<Any?> {
        updateCartItemState()
    }

    /**
     * Waiting flags are applied before the cart state is rebuilt, because updateCartItemState
     * reads offer.isWaiting and product.isWaiting.
     */
    private val waitingListObserver = Observer<Any?> {
        getWaitingProductInfo()
        updateCartItemState()
    }

    init {
        // The observeForever observers keep this ViewModel reachable from the shared activity and
        // cart models until they are removed in onCleared.
        cartVM.cartUpdatedEvent.observeForever(cartUpdatedObserver)
        // At construction the three lists have no value yet, so these calls post empty lists.
        getWaitingProductInRecommendedProduct()
        getWaitingProductInSameGoodsProduct()
        getWaitingProductInViewedProduct()
        mainActivityVM.waitingListId.observeForever(waitingListObserver)
    }

    /**
     * Removing both forever-observers here is what ends their hold on this instance.
     */
    override fun onCleared() {
        cartVM.cartUpdatedEvent.removeObserver(cartUpdatedObserver)
        mainActivityVM.waitingListId.removeObserver(waitingListObserver)
        super.onCleared()
    }

    private val _playStopVideoEvent = MutableLiveData<Event<Boolean>>()
    val playStopVideoEvent = _playStopVideoEvent.toLiveData()

    /**
     * Set together with shopList by getShopList and read later by the UI. Neither is LiveData.
     */
    var sizeForName: String? = null
        private set

    var shopList: List<DeliveryType.Store>? = null
        private set

    /**
     * One slot per batch of seven links. A null slot means that batch has not finished.
     * prepareImage replaces the whole list and clearImageList sets it to null.
     */
    private var bitmapList: MutableList<List<Bitmap>?>? = null
    var viewPagerPosition = 0
    /**
     * setReviewImageList appends to this list and deleteReviewImageList empties it.
     */
    val reviewImageList: MutableList<String> = mutableListOf()

    private var answerOnSendReview: ReviewAnswer? = null
    var productItem: AllReviews? = null
        private set
    /**
     * Shared by updateDetailPage, sendReview and updateReviewsList. Each of them resets it at the
     * start, so it holds the message of whichever call set it last.
     */
    var networkError: String? = null
        private set

    fun sendExitEvent() {
        _exitEvent.value = EmptyEvent()
    }

    fun setSizeClue(string: String) {
        _sizeClue.value = string
    }

    fun sendDetailImageUrlEvent(position: Int) {
        _detailImageUrl.value = Event(position)
    }

    /**
     * Merges self, courier and post entries in that order. For example, 2 self, 0 courier and 1
     * post give 3 entries. Only when all three are absent or empty does it fall back to notDeivery
     * and signal showPayTitle.
     */
    private fun getDeliveryList(productDetails: ProductDetails?) {
        val list = mutableListOf<DeliveryType>()
        productDetails?.delivery?.delivery?.self?.let { list.addAll(it) }
        productDetails?.delivery?.delivery?.courier?.let { list.addAll(it) }
        productDetails?.delivery?.delivery?.post?.let { list.addAll(it) }

        if (list.isEmpty()) {
            productDetails?.delivery?.delivery?.notDeivery?.let {
                list.addAll(it)
            }
            _deliveryType.postValue(list)
            _showPayTitle.postValue(EmptyEvent())
        } else {
            // Only a non-empty merged list is kept for later size filtering.
            deliveryTypeList = list
        }

        _deliveryType.postValue(list)
    }

    /**
     * Filters the stored full list by size_id. For example, entries with sizes 5, 7 and 5 and id 5
     * give two entries. If the product had no regular delivery, an empty list is posted.
     */
    fun getTypeDeliveryListForInfo(id: Long) {
        val list = mutableListOf<DeliveryType>()
        deliveryTypeList.forEach {
            if (it.size_id == id) {
                list.add(it)
            }
        }
        _deliveryType.postValue(list)
    }

    /**
     * The synchronous value assignments mean this must be called on the main thread. The lists are
     * cleared before the request, so the previous product's data disappears immediately.
     */
    fun updateDetailPage(code: String) {
        _recommendedProducts.value = emptyList()
        _sameGoodsProducts.value = emptyList()
        _viewedProducts.value = emptyList()
        _deliveryType.value = emptyList()
        deliveryTypeList = emptyList()
        if (code.isNotEmpty()) {
            _detailPageCode = code
        }
        viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(NetworkState.LOADING))
            networkError = null
            try {
                val response =
                    ApiService.getAPI().getDetailPageAsync(ApiService.getUrlForGetDetailPageAsync(_detailPageCode ?: ""))

                if (response.status == "error") {
                    // Formats the text as "message (code)". A missing message or code shows as
                    // "null" in the text. An empty errors list throws here and falls back to the
                    // string resource.
                    networkError = try {
                        val res =
                            response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")"
                        res
                    } catch (e: Exception) {
                        App.getInstance().getString(R.string.serverErrorDialogMessage)
                    }
                    Firebase.crashlytics.setCustomKeys {
                        key("function", "updateDetailPage")
                        key("error", "server error")
                        key("text", networkError ?: "")
                        key("аргумент code", code)
                    }
                    _networkState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }

                // Delivery options are derived first. Then waiting flags are set, then the
                // selection, and then the cart state, which depends on both.
                product = response.data?.toModelProduct()
                getDeliveryList(product)
                product?.let {
                    productDetails = it
                    getWaitingProductInfo()
                    // Each reload resets the selection to the first offer, or to the product
                    // itself when it has no offers.
                    setSelectedOfferIdFromServerResponse(it)
                    updateCartItemState()
                }
                // SUCCESS is posted even when data was null and nothing was set.
                _networkState.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKeys {
                    key("function", "updateDetailPage")
                    key("аргумент code", code)
                }
                _networkState.postValue(Event(NetworkState.FAILURE))
            }

        }
    }

    // Each batch of links is loaded in its own coroutine; the images are posted once every batch is filled
    fun prepareImage(list: List<String>) {
        // For example, 16 links give batches of 7, 7 and 2, so bitmapList gets three null slots
        // and three coroutines start.
        val listOfList = getImageMap(list)

        bitmapList = MutableList(listOfList.size) { null }
        listOfList.forEachIndexed { index, listURL ->
            getImage(listURL, index)
        }
    }

    /**
     * Splits the links into chunks of 7. The last chunk holds the remainder.
     */
    private fun getImageMap(list: List<String>): List<List<String>> {
        val listOfList = list.chunked(7)
        return listOfList
    }

    /**
     * Each link is loaded synchronously through Glide submit().get() on the IO thread. Empty
     * strings are skipped, so a batch can hold fewer bitmaps than links.
     */
    private fun getImage(listURL: List<String>, index: Int) {
        val listBuffer = mutableListOf<Bitmap>()
        // Captures the list this batch belongs to, so it can detect a later prepareImage or
        // clearImageList.
        val targetList = bitmapList

        viewModelScope.launch(Dispatchers.IO) {
            try {
                listURL.forEach {
                    if (it.isNotEmpty()) {
                        val bitmap: Bitmap = Glide.with(App.getInstance())
                            .asBitmap()
                            .load(makeLink(it))
                            .submit()
                            .get()

                        listBuffer.add(bitmap)
                    }
                }

                if (bitmapList !== targetList) return@launch
                bitmapList!![index] = listBuffer

                // Only the batch that fills the last null slot posts. With three batches, the
                // first two only store their result and the third flattens all slots in batch
                // order.
                if (!bitmapList!!.contains(null)) {
                    val list = arrayListOf<Bitmap>()

                    bitmapList!!.forEach {
                        list.addAll(it!!.toMutableList())
                    }

                    _listImageFile.postValue(list)

                }
            } catch (e: Exception) {
                // A failed load leaves its slot null, so the combined list is never posted for
                // that prepareImage call.
                Firebase.crashlytics.setCustomKey("function", "getImage")
            }
        }
    }

    fun clearImageList() {
        _listImageFile.postValue(emptyList())
        // After this reset, a batch still running from an earlier call sees that its list was
        // replaced and stops, so stale images are never posted.
        bitmapList = null
    }

    /**
     * The three getWaitingProductIn functions flag the current list in place and re-post the same
     * objects.
     */
    private fun getWaitingProductInRecommendedProduct() {
        val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
        val list = _recommendedProducts.value ?: emptyList()
        _recommendedProducts.postValue(setWaitingProduct(list, listWaitingProducts))
    }

    private fun getWaitingProductInViewedProduct() {
        val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
        val list = _viewedProducts.value ?: emptyList()
        _viewedProducts.postValue(setWaitingProduct(list, listWaitingProducts))
    }

    private fun getWaitingProductInSameGoodsProduct() {
        val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
        val list = _sameGoodsProducts.value ?: emptyList()
        _sameGoodsProducts.postValue(setWaitingProduct(list, listWaitingProducts))
    }

    /**
     * Mutates the given products and returns the same list. Products with offers only get offer
     * flags switched on, never off. Products without offers get isWaiting set to true or false
     * from the list. Offer ids must be numeric strings for toLong.
     */
    private fun setWaitingProduct(
        listProduct: List<ShowCaseProduct>,
        waitingList: List<Long>
    ): List<ShowCaseProduct> {
        listProduct.forEach {
            if (it.offers.isNotEmpty()) {
                it.offers.forEach { offer ->
                    if (waitingList.contains(offer.id.toLong())) {
                        offer.isWaiting = true
                    }
                }
            } else {
                it.isWaiting = waitingList.contains(it.id)
            }
        }
        return listProduct
    }

    /**
     * Flags are only switched on here, never cleared. The product itself is flagged when its id
     * appears anywhere in the waiting list.
     */
    private fun getWaitingProductInfo() {
        val listId = mainActivityVM.waitingListId.value ?: emptyList()

        productDetails?.offers?.let {
            if (it.isNotEmpty()) {
                it.forEach { offer ->
                    if (listId.contains(offer.id.toLong())) {
                        offer.isWaiting = true
                    }
                }
            }
        }

        listId.forEach {
            if (it == productDetails?.id) {
                productDetails?.isWaiting = true
                return@forEach
            }
        }
    }

    /**
     * Kept so cancelRequest can stop a running recommended-products load.
     */
    private var recomendedRequest: Job? = null

    /**
     * Posts the list and then the update event. The defaults are used only when the caller passes
     * no ids.
     */
    fun updateRecommendedProductList(
        productId: String = "152573",
        sectionId: String = "10052"
    ) {
        recomendedRequest = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getRecommendedProduct(
                    RecommendedBodyParams(
                        product_id = productId,
                        section_id = sectionId
                    )
                )
                val list = response.data.toRecommendedProduct()
                val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
                val listFavoritesProducts = mainActivityVM.favoriteProductIdList.value ?: emptyList()

                val resultList = getProductList(list, listFavoritesProducts, listWaitingProducts)

                _recommendedProducts.postValue(resultList)
                _updateRecommendedProductEvent.postValue(EmptyEvent())
            } catch (e: CancellationException) {
                return@launch
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics
                    .setCustomKey("function", "updateRecommendedProductList")
            }
        }
    }

    /**
     * False for a null job and for a job that has already completed or been cancelled.
     */
    private fun isActiveRequest(request: Job?) = request?.isActive == true

    private var sameGoodsRequest: Job? = null

    fun updateSameGoodsProductList(
        productId: String = "152573",
        sectionId: String = "10052"
    ) {
        sameGoodsRequest = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getSameGoodsProduct(
                    RecommendedBodyParams(
                        product_id = productId,
                        section_id = sectionId
                    )
                )
                val list = response.data.toRecommendedProduct()
                val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
                val listFavoritesProducts = mainActivityVM.favoriteProductIdList.value ?: emptyList()

                val resultList = getProductList(list, listFavoritesProducts, listWaitingProducts)

                _sameGoodsProducts.postValue(resultList)
                _updateSameGoodsProductListEvent.postValue(EmptyEvent())
            } catch (e: CancellationException) {
                return@launch
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics
                    .setCustomKey("function", "updateSameGoodsProductList")
            }
        }
    }

    /**
     * Cancels any of the three related-list requests that is still running. Lists that were
     * already posted stay as they are.
     */
    fun cancelRequest() {
        if (isActiveRequest(sameGoodsRequest)) {
            sameGoodsRequest?.cancel()
        }
        if (isActiveRequest(viewedRequest)) {
            viewedRequest?.cancel()
        }
        if (isActiveRequest(recomendedRequest)) {
            recomendedRequest?.cancel()
        }
    }

    private var viewedRequest: Job? = null

    /**
     * Unlike the other two lists, no update event follows the posted list.
     */
    fun updateViewedProductList(productId: String) {
        viewedRequest = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getViewedProduct(RecommendedBodyParams(product_id = productId))
                val list = response.data.toRecommendedProduct()
                val listWaitingProducts = mainActivityVM.waitingListId.value ?: emptyList()
                val listFavoritesProducts = mainActivityVM.favoriteProductIdList.value ?: emptyList()

                val resultList = getProductList(list, listFavoritesProducts, listWaitingProducts)
                _viewedProducts.postValue(resultList)
            } catch (e: CancellationException) {
                return@launch
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateViewedProductList_DetailPageVM")
            }
        }
    }

    /**
     * listId holds favorite ids. Flags are only set, never cleared. A product can be marked
     * waiting both by its own id and through its offers' ids. The returned list is new, but it
     * holds the same product objects.
     */
    private fun getProductList(
        list: List<ShowCaseProduct>,
        listId: List<Long>,
        waitingListId: List<Long>
    ): List<ShowCaseProduct> {
        val shortList = mutableListOf<ShowCaseProduct>()

        list.forEach {
            if (it.offers.isNotEmpty()) {
                it.offers.forEach { offer ->
                    if (waitingListId.contains(offer.id.toLong())) {
                        offer.isWaiting = true
                    }
                }
            }

            if (listId.contains(it.id)) {
                it.isFavorite = true
            }

            if (waitingListId.contains(it.id)) {
                it.isWaiting = true
            }

            shortList.add(it)
        }

        return shortList
    }

    fun sendExitReviewEvent() {
        _exitSendReviewEvent.value = EmptyEvent()
    }

    /**
     * Subtracts the ImageButton at index 0. For example, a button and 3 photos give 3. An unset or
     * empty list gives -1.
     */
    fun getImageProductCount(): Int {
        return (_imageListReview.value?.size.orZero()) - 1
    }

    /**
     * Keeps the button first and truncates to six, so at most five photos remain. For example, a
     * button, 4 photos and 3 added photos make 8 entries, and the last two added are dropped.
     * postValue is asynchronous, so a call made before the previous post lands reads the older
     * list.
     */
    fun addPhotoInImageList(item: List<ImageItem>?) {
        val list = _imageListReview.value?.toMutableList() ?: mutableListOf()

        if (list.firstOrNull() !is ImageButton) {
            list.add(0, ImageButton())
        }

        if (item != null) {
            list.addAll(item)
        }

        _imageListReview.postValue(if (list.size > 6) list.subList(0, 6) else list)
    }

    /**
     * Keeps every non-photo item and every photo whose id differs from the given one.
     */
    fun deletePhotoInImageList(image: ImageProduct?) {
        val list = _imageListReview.value?.toMutableList() ?: mutableListOf()
        val finalList = mutableListOf<ImageItem>()

        list.forEach {
            if (it is ImageProduct) {
                if (it.id != image?.id) {
                    finalList.add(it)
                }
            } else {
                finalList.add(it)
            }
        }

        _imageListReview.postValue(finalList)
    }

    fun sendInvalidateImageEvent() {
        _invalidateImageEvent.value = EmptyEvent()
    }

    fun sendStorageIntentEvent() {
        _storageIntentEvent.value = EmptyEvent()
    }

    /**
     * Posts its progress to sendReviewState, so it does not affect the detail page state.
     */
    fun sendReview(name: String, rating: String, text: String, productId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            networkError = null
            _sendReviewState.postValue(Event(NetworkState.LOADING))
            try {
                val multipartBody = getBodyRequest(name, rating, text, productId).build()
                val responseNoAsync = ApiService.getAPI().sendReview(multipartBody)

                if (responseNoAsync.status == "error") {
                    // networkError is set only when the first error has a non-null code. An empty
                    // errors list throws and ends as FAILURE.
                    networkError = if (responseNoAsync.errors?.get(0)?.code != null) {
                        responseNoAsync.errors?.get(0)?.message.toString()
                    } else {
                        null
                    }
                    _sendReviewState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }

                answerOnSendReview = responseNoAsync.data.toReviewAnswerModel()

                _sendReviewState.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "sendReview")
                _sendReviewState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    private fun getBodyRequest(
        name: String,
        rating: String,
        text: String,
        productId: String,
    ): MultipartBody.Builder {
        val multipartBody = MultipartBody.Builder()
        multipartBody.setType(MultipartBody.FORM)
            .addFormDataPart("FIO", name)
            .addFormDataPart("RATING", rating)
            .addFormDataPart("EMAIL", mainActivityVM.userPersonalInfo?.personalData?.email ?: "")
            .addFormDataPart("REVIEW_TEXT", text)
            .addFormDataPart("PROD_ID", productId)
            .addFormDataPart("PERSONAL_PHONE", mainActivityVM.userPersonalInfo?.personalData?.phone ?: "")

        val images = _imageListReview.value?.filterIsInstance<ImageProduct>()

        if (!images.isNullOrEmpty()) {
            images.forEach {
                val fileBody = it.file?.let { file ->
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                }
                fileBody?.let { it1 ->
                    multipartBody.addFormDataPart(
                        "PHOTO[]", it.name ?: "",
                        it1
                    )
                }
            }
        }

        return multipartBody
    }

    fun sendExitAllReviewEvent() {
        _exitAllReviewsEvent.value = EmptyEvent()
    }

    /**
     * The error text is "message (code)" with no fallback. An empty errors list throws and ends as
     * FAILURE.
     */
    fun updateReviewsList(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            networkError = null
            _getReviewsState.postValue(Event(NetworkState.LOADING))
            try {
                val responseNoAsync = ApiService.getAPI().getAllReviews(
                    AllReviewsBodyParams(productId = code)
                )

                if (responseNoAsync.status == "error") {
                    networkError = responseNoAsync.errors?.get(0)?.message + " (" + responseNoAsync.errors?.get(0)?.code + ")"
                    _getReviewsState.postValue(Event(NetworkState.ERROR))
                    return@launch
                }

                productItem = responseNoAsync.data.toAllReviewsModel()

                _getReviewsState.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateReviewsList")
                _getReviewsState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * This also removes the ImageButton. setupButton or addPhotoInImageList put it back.
     */
    fun clearReviewImageList() {
        _imageListReview.postValue(emptyList())
    }

    /**
     * Posts only when the button was missing, so calling it repeatedly adds no duplicates.
     */
    fun setupButton() {
        val list = _imageListReview.value?.toMutableList() ?: mutableListOf()

        if (list.firstOrNull() !is ImageButton) {
            list.add(0, ImageButton())
            _imageListReview.postValue(list)
        }
    }

    /**
     * Uses a synchronous assignment, so it must be called on the main thread.
     */
    fun setImageItemList(list: List<ImageItem>) {
        _imageListReview.value = list
    }

    fun getSelectedOfferId(): Long {
        return selectedOfferId
    }

    /**
     * Does nothing until productDetails is set. Offers are matched by comparing each offer id
     * string with selectedOfferId.toString(), so 42 matches "42". When no offer matches, the item
     * is posted as unavailable. A stock of 0 or less means unavailable, with isWaiting taken from
     * the offer or the product. Otherwise the count comes from the cart.
     */
    private fun updateCartItemState() {
        productDetails?.let { product ->
            if (product.offers.isNotEmpty()) {
                val offer = product.offers.find { offer ->
                    offer.id == selectedOfferId.toString()
                }

                if (offer != null) {
                    if (offer.available <= 0) {
                        if (offer.isWaiting) {
                            _cartItemState.postValue(CartItemState(false, 0, true))
                        } else {
                            _cartItemState.postValue(CartItemState(false, 0))
                        }
                    } else {
                        _cartItemState.postValue(
                            CartItemState(
                                true,
                                cartVM.getCartOffersCount(offer.id.toLong())
                            )
                        )
                    }
                } else {
                    _cartItemState.postValue(CartItemState(false, 0))
                }
            } else {
                if (!product.available) {
                    if (product.isWaiting) {
                        _cartItemState.postValue(CartItemState(false, 0, true))
                    } else {
                        _cartItemState.postValue(CartItemState(false, 0))
                    }
                } else {
                    _cartItemState.postValue(
                        CartItemState(
                            true,
                            cartVM.getCartOffersCount(product.id)
                        )
                    )
                }
            }
        }
    }

    fun setRating(rating: Int) {
        _ratingValue.postValue(rating)
    }

    /**
     * Only stores the values for later reading. Nothing is posted.
     */
    fun getShopList(list: List<DeliveryType.Store>?, size: String?) {
        this.shopList = list
        this.sizeForName = size
    }

    /**
     * 0 and "" until the first successful updateDetailPage or an explicit setter call.
     */
    private var selectedOfferId: Long = 0
    private var selectedOfferCode: String = ""

    fun getSelectedOfferCode(): String {
        return selectedOfferCode
    }

    fun setSelectedOfferCode(code: String) {
        selectedOfferCode = code
    }

    /**
     * Selects the first offer's id and code, or the product's own id and code when the product has
     * no offers.
     */
    private fun setSelectedOfferIdFromServerResponse(productDetails: ProductDetails) {
        this.selectedOfferId = if (productDetails.offers.isEmpty()) {
            productDetails.id
        } else {
            productDetails.offers.first().id.toLong()
        }

        this.selectedOfferCode = if (productDetails.offers.isEmpty()) {
            productDetails.code
        } else {
            productDetails.offers.first().code
        }
    }

    /**
     * Recomputes the cart state immediately for the new selection.
     */
    fun setSelectedOfferId(id: Long) {
        this.selectedOfferId = id
        updateCartItemState()
    }

    fun setPlayStopVideoEvent(playing: Boolean) {
        _playStopVideoEvent.value = Event(playing)
    }

    /**
     * Appends to the current list, so callers have to clear it first to avoid duplicates.
     */
    fun setReviewImageList(imageList: List<String>) {
        this.reviewImageList.addAll(imageList)
    }

    fun deleteReviewImageList() {
        this.reviewImageList.clear()
    }

    /**
     * False when the product, its video or the link is null, or when the link is blank.
     */
    fun checkVideoInList(): Boolean {
        return product?.video?.link?.isNotBlank() == true
    }
}
