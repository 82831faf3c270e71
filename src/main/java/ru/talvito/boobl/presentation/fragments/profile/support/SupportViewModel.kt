/*
 * Holds the state and server calls behind the support appeal screens: a paged list of appeals, one
 * appeal's detail, the data for a new-appeal form (orders, products, themes, photos), and sending,
 * closing and marking appeals read. Each server call runs in viewModelScope on Dispatchers.IO and
 * posts LOADING and then SUCCESS, ERROR or FAILURE, wrapped in an Event, to a LiveData of its own.
 * All calls share one networkError string, which is cleared when a call starts and filled on an
 * ERROR result, so getErrorMess should be read after the ERROR event arrives. Form choices are
 * stored through the setters, read by addAppeal when it builds the request, and reset by
 * clearThemeForm.
 */
package ru.talvito.boobl.presentation.fragments.profile.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.api.responses.toOrderModel
import ru.talvito.boobl.api.responses.toSupportAppealDetailResponseModel
import ru.talvito.boobl.api.responses.toSupportAppealItemModel
import ru.talvito.boobl.api.responses.toThemeAppealModel
import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.DateYearItem
import ru.talvito.boobl.models.ImageButton
import ru.talvito.boobl.models.ImageItem
import ru.talvito.boobl.models.ImageProduct
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.SupportAppeal
import ru.talvito.boobl.models.SupportAppealDetail
import ru.talvito.boobl.models.SupportAppealItem
import ru.talvito.boobl.models.SupportAppealShowMore
import ru.talvito.boobl.models.ThemeAppeal
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.NetworkState.ERROR
import ru.talvito.boobl.utils.NetworkState.FAILURE
import ru.talvito.boobl.utils.NetworkState.LOADING
import ru.talvito.boobl.utils.NetworkState.SUCCESS
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class SupportViewModel : BaseViewModel() {


    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()

    private val _appealList = MutableLiveData<List<SupportAppealItem>>()
    val appealList: LiveData<List<SupportAppealItem>> = _appealList.toLiveData()

    /**
     * Last server error text. Every request writes to this one field, so a later request's result
     * replaces an earlier one.
     */
    private var networkError: String? = null
    /**
     * Page count from the last list response. It limits getNextPage and decides whether the
     * show-more item is appended.
     */
    private var allCountPage = 0
    var nextPage: Int = 1
        private set
    /**
     * Job of the list load in progress. getNextPage checks it so that scrolling cannot start a
     * second load of the next page.
     */
    private var loadJob: Job? = null

    /**
     * Does nothing while a load runs or when the current page is already the last one. With
     * allCountPage 3 and nextPage 2 it moves to page 3 and loads it; at nextPage 3 it stops.
     */
    fun getNextPage() {
        if (loadJob?.isActive == true) return
        if (nextPage + 1 <= allCountPage) {
            nextPage += 1
            updateSupportAppealList()
        }
    }

    /**
     * Only rewinds the page counter. The shown list stays until the next updateSupportAppealList
     * call, where page 1 replaces it instead of appending to it.
     */
    fun clearAppealList() {
        nextPage = 1
    }

    fun getErrorMess(): String? = networkError

    /**
     * The page is read into a local before launching, so a later change to nextPage cannot alter
     * which page this coroutine asks for or how it merges the result.
     */
    fun updateSupportAppealList() {
        networkError = null
        val page = nextPage
        // A page-1 load replaces the whole list, so any load still running is cancelled first, and
        // its stale result can no longer arrive after the fresh one.
        if (page == 1) loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            _networkState.postValue(Event(LOADING))
            try {
                val response = ApiService.API.getListSupportItemAsync(page)
                if (response.status == "error") {
                    // List errors go through Errors().getMessage over the whole error list. The
                    // other requests build the text from the first error only.
                    networkError = Errors().getMessage(response.errors)
                    _networkState.postValue(Event(ERROR))
                    return@launch
                }
                // Merged on the main thread, so _appealList.value holds every page already applied.
                withContext(Dispatchers.Main) {
                // Builds a new list rather than mutating the current one. For page 1 the old items
                // are dropped; for later pages they are copied first.
                _appealList.value = mutableListOf<SupportAppealItem>().apply {
                    if (page > 1) addAll(_appealList.value ?: mutableListOf())
                    val appealList = response.data?.let { it.toSupportAppealItemModel() } ?: listOf()
                    // Drops the show-more item left by the previous page before the new items are
                    // appended, so it only ever sits at the end. On page 1 the list is still empty
                    // here and nothing is removed.
                    if (lastOrNull() is SupportAppealShowMore) removeLast()
                    addAll(appealList)
                    allCountPage = response.data?.nav?.pageCount.orZero()
                    // Example with pageCount 3: after page 1 or page 2 the check passes (3 >= 2, 3
                    // >= 3) and show-more is added; after page 3 it fails (3 >= 4) and the list
                    // ends with real items.
                    if (allCountPage >= page + 1) add(SupportAppealShowMore())
                }
                }
                _networkState.postValue(Event(SUCCESS))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateSupportAppealList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }


    private val _networkStateAppeal = MutableLiveData<Event<NetworkState>>()
    val networkStateAppeal =
        _networkStateAppeal.toLiveData()

    /**
     * Filled on the IO thread before SUCCESS is posted to networkStateAppeal, so observers should
     * read it after that event.
     */
    var detailAppeal: SupportAppealDetail? = null
        private set

    fun updateDetailAppeal(id: String) {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateAppeal.postValue(Event(LOADING))
            try {
                val response = ApiService.API.getSupportAppealAsync(id)
                if (response.status == "error") {
                    // Builds "message (code)" from the first error. With a null or empty error
                    // list the parts become the text "null" or an exception is caught below as
                    // FAILURE.
                    networkError =
                        (response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")")
                    _networkStateAppeal.postValue(Event(ERROR))
                    return@launch
                }
                // response.data is passed through let without a null check, so the conversion
                // receives data exactly as the response holds it.
                detailAppeal = response.data.let { it.toSupportAppealDetailResponseModel() }
                _networkStateAppeal.postValue(Event(SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateDetailAppeal")
                _networkStateAppeal.postValue(Event(FAILURE))
            }
        }
    }


    private val _networkStateFormData = MutableLiveData<Event<NetworkState>>()
    val networkStateFormData =
        _networkStateFormData.toLiveData()

    private val _orderList = MutableLiveData<List<OrdersItem>>()
    val orderList = _orderList.toLiveData()

    private val _themeAppealList = MutableLiveData<List<ThemeAppeal>>()
    val themeAppealList = _themeAppealList.toLiveData()

    private val _themeEvent = MutableLiveData<Event<Pair<String, String>>>()
    val themeEvent = _themeEvent.toLiveData()

    /**
     * Marks only the theme whose id matches as selected and clears the flag on all others, so at
     * most one theme is selected when ids are distinct.
     */
    fun getThemeList(id: String) {
        _themeAppealList.postValue(_themeAppealList.value.orEmpty().map { theme ->
            theme.copy(isSelected = theme.id == id)
        })
    }

    fun isSelectedThemeItem(): Boolean = _themeAppealList.value.orEmpty().any{ it.isSelected }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun chooseThemeEvent(pair: Pair<String, String>){
        _themeEvent.value = Event(pair)
    }

    /**
     * Date header items are copied unchanged and only Order items get the selection flag, true for
     * the matching id. Any other OrdersItem type throws IllegalArgumentException.
     */
    fun chooseOrder(id: String) {
        _orderList.postValue(_orderList.value.orEmpty().map { order ->
            when (order) {
                is DateYearItem -> {
                    order.copy()
                }
                is DateItem -> {
                    order.copy()
                }
                is Order -> {
                    order.copy(isSelected = order.id == id)
                }
                else -> throw IllegalArgumentException()
            }
        })
    }

    /**
     * Clears the shown product text, since it belonged to the previously chosen order, and then
     * publishes the items of every Order with this id as the product list.
     */
    fun getProductList(id: String) {
        productStringForView = null
        val list: MutableList<Order.OrderItems> = mutableListOf()
        _orderList.value.orEmpty().forEach { order ->
            if (order is Order && order.id.equals(id)) list.addAll(order.items)
        }
        _productList.postValue(list)
    }


    private val _productList = MutableLiveData<List<Order.OrderItems>>()
    val productList = _productList.toLiveData()

    /**
     * Single selection: the product with this id is marked and every other one is cleared.
     */
    fun chooseProduct(id: Long) {
        _productList.postValue(_productList.value.orEmpty().map { product ->
            product.copy(isSelected = product.id == id)
        })
    }

    fun clearSelectedProduct() {
        _productList.postValue(_productList.value.orEmpty().map { product ->
            product.copy(isSelected = false)
        })
    }

    fun updateFormDataAppeal() {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateFormData.postValue(Event(LOADING))
            try {
                val response = ApiService.API.getSupportAppealFormAsync()
                if (response.status == "error") {
                    networkError =
                        (response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")")
                    _networkStateFormData.postValue(Event(ERROR))
                    return@launch
                }
                // Orders and themes come from the same form response and are posted one after the
                // other, before SUCCESS.
                val orderItemList = response.data.toOrderModel()
                _orderList.postValue(orderItemList)

                val themeAppealList = response.data.toThemeAppealModel()
                _themeAppealList.postValue(themeAppealList)
                _networkStateFormData.postValue(Event(SUCCESS))

            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateFormDataAppeal")
                _networkStateFormData.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    var orderId: String? = null
        private set
    var productId: String? = null
        private set
    var themeParams: Pair<String, String>? = null
        private set
    var orderStringForView: String? = null
        private set
    var productStringForView: String? = null
        private set

    /**
     * Stores a fresh Pair holding the same two values. addAppeal sends first as themeId and second
     * as themeName.
     */
    fun setThemeParams(pair: Pair<String, String>) { themeParams = Pair(pair.first, pair.second) }

    fun setOrderId(id: String) { orderId = id }

    fun setProductId(id: String) { productId = id }

    fun setOrderString(text: String) { orderStringForView = text }

    fun setProductString(text: String) { productStringForView = text }

    /**
     * Resets every form choice and empties the product, order and photo lists. It uses postValue
     * for the lists, so it can also run from the IO coroutine in addAppeal after a successful
     * send.
     */
    fun clearThemeForm() {
        orderId = null
        productId = null
        themeParams = null
        orderStringForView = null
        productStringForView = null
        _productList.postValue(emptyList())
        _orderList.postValue(emptyList())
        _imageListSupport.postValue(arrayListOf())
    }


    private val _networkStateAddAppeal = MutableLiveData<Event<NetworkState>>()
    val networkStateAddAppeal = _networkStateAddAppeal.toLiveData()

    /**
     * Subtracts one for the add-photo button that setupAddPhotoButton and addPhotoInImageList keep
     * at index 0. With the button and three photos the result is 3.
     */
    fun getImageProductCount(): Int = _imageListSupport.value?.size.orZero() - 1

    fun addAppeal(message: String) {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateAddAppeal.postValue(Event(LOADING))
            try {
                val imageList = _imageListSupport.value.orEmpty()

                // Unset ids and theme values are sent as empty strings, so the request always
                // contains all five text fields.
                val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("orderId", orderId.orEmpty())
                    .addFormDataPart("productId", productId.orEmpty())
                    .addFormDataPart("themeId", themeParams?.first ?: "")
                    .addFormDataPart("message", message)
                    .addFormDataPart("themeName", themeParams?.second ?: "")

                imageList.filterIsInstance<ImageProduct>().forEach { image ->
                    image.file?.let { file ->
                        builder.addFormDataPart(
                            "photo[]",
                            image.name.orEmpty(),
                            file.asRequestBody(("image/*").toMediaTypeOrNull())
                        )
                    }
                }
                val requestBody: MultipartBody = builder.build()

                val response = ApiService.API.addAppealAsync(requestBody)
                if (response.status == "error") {
                    networkError =
                        (response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")")
                    _networkStateAddAppeal.postValue(Event(ERROR))
                    return@launch
                }
                // The form is cleared before SUCCESS is posted, so observers reacting to SUCCESS
                // find the form data already reset.
                clearThemeForm()
                _networkStateAddAppeal.postValue(Event(SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addAppeal")
                _networkStateAddAppeal.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    private val _imageListSupport = MutableLiveData<List<ImageItem>>()
    val imageListSupport = _imageListSupport.toLiveData()

    /**
     * Inserts the button only when index 0 does not already hold one, so repeated calls do not add
     * more buttons.
     */
    fun setupAddPhotoButton() {
        val imageList = _imageListSupport.value?.toMutableList() ?: arrayListOf()
        if (imageList.firstOrNull() !is ImageButton) {
            imageList.add(0, ImageButton())
            _imageListSupport.postValue(imageList)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. It replaces the list as given,
     * without adding the button.
     */
    fun setImageItemList(list: List<ImageItem>) {
        _imageListSupport.value = list
    }

    /**
     * Ensures the button is first, appends the new items, and keeps the first six entries.
     * Example: button plus four photos plus three new makes eight, and the last two new photos are
     * dropped.
     */
    fun addPhotoInImageList(item: List<ImageItem>?) {
        val imageList = _imageListSupport.value?.toMutableList() ?: arrayListOf()
        if (imageList.firstOrNull() !is ImageButton) { imageList.add(0, ImageButton()) }
        item?.let { imageList.addAll(it) }
        val resultList = if (imageList.size > 6) imageList.subList(0,6) else imageList // максимум 5 фотографий (+1 кнопка добавления фотографии)
        _imageListSupport.postValue(resultList)
    }

    /**
     * Removes ImageProduct entries whose id equals the given image's id. The button and other item
     * types always remain. With a null argument the comparison is against null.
     */
    fun deletePhotoInImageList(image: ImageProduct?) {
        val imageList = _imageListSupport.value.orEmpty()
        val list = imageList.filterNot { it is ImageProduct && it.id == image?.id }
        _imageListSupport.postValue(list)
    }

    private val _storageIntentEvent = MutableLiveData<EmptyEvent>()
    val storageIntentEvent = _storageIntentEvent.toLiveData()

    /**
     * Sends a one-off signal that observers take as a request to open storage. It uses setValue,
     * so it runs on the main thread.
     */
    fun sendStorageIntentEvent() { _storageIntentEvent.value = EmptyEvent() }

    private val _invalidateImageEvent = MutableLiveData<EmptyEvent>()
    val invalidateImageEvent = _invalidateImageEvent.toLiveData()

    /**
     * Sends a one-off signal that observers take as a request to redraw the images.
     */
    fun sendInvalidateImageEvent() { _invalidateImageEvent.value = EmptyEvent() }

    private val _networkStateCloseAppeal = MutableLiveData<Event<NetworkState>>()
    val networkStateCloseAppeal: LiveData<Event<NetworkState>> = _networkStateCloseAppeal.toLiveData()

    /**
     * The request carries only the appeal id as form data. Updating the shown list is left to
     * changeAppealStatusWhenClose.
     */
    fun closeAppeal(appealId: String) {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateCloseAppeal.postValue(Event(LOADING))
            try {
                val requestBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("id", appealId).build()

                val response = ApiService.API.closeAppealAsync(requestBody)
                if (response.status == "error") {
                    networkError =
                        (response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")")
                    _networkStateCloseAppeal.postValue(Event(ERROR))
                    return@launch
                }
                _networkStateCloseAppeal.postValue(Event(SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "closeAppeal")
                _networkStateCloseAppeal.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Local update with no server call: the appeal with this id gets the resolved text as its
     * status, and every other item keeps its status. Show-more items pass through unchanged.
     */
    fun changeAppealStatusWhenClose(id: String) {
        _appealList.postValue(_appealList.value.orEmpty().map { appeal ->
            when (appeal) {
                is SupportAppeal -> { appeal.copy(status = if (appeal.id == id) App.getInstance().getString(R.string.resolved) else appeal.status) }
                is SupportAppealShowMore -> appeal
            }
        })
    }

    /**
     * Unlike the other requests, no LOADING or SUCCESS is posted; only ERROR and FAILURE results
     * reach an observer.
     */
    fun readAppeal(appealId: String) {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val requestBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("id", appealId).build()

                val response = ApiService.API.readAppealAsync(requestBody)
                if (response.status == "error") {
                    networkError =
                        (response.errors?.get(0)?.message + " (" + response.errors?.get(0)?.code + ")")
                    _networkStateCloseAppeal.postValue(Event(ERROR))
                    return@launch
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "readAppeal")
                _networkStateCloseAppeal.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Local update that sets answered to true on the appeal with this id and leaves the flag of
     * every other appeal as it is.
     */
    fun changeAppealReadStatus(id: String) {
        _appealList.postValue(_appealList.value.orEmpty().map { appeal ->
            when (appeal) {
                is SupportAppeal -> { appeal.copy(answered = if (appeal.id == id) true else appeal.answered) }
                is SupportAppealShowMore -> appeal
            }
        })
    }
}
