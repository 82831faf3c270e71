/*
 * Keeps activity-scoped state for the user's profile, orders, city, favorites, viewed products and
 * waiting list, plus small values handed between screens such as review, child, payment and link
 * data. Most public methods launch a coroutine on Dispatchers.IO that posts LOADING to a
 * NetworkState LiveData for that kind of request and calls ApiService or ApiDaDataService. It then
 * stores the mapped result and posts SUCCESS, ERROR when the status is not "success", or FAILURE
 * when an exception is caught and recorded in Crashlytics. Some flows chain: a found city name
 * reloads the waiting list, and every favorite change refreshes the favorites. networkError and
 * netWorkErrorPersonalCode are written by several flows, so they hold whatever the last writer
 * stored.
 */
package ru.talvito.boobl.presentation.activity

import android.content.SharedPreferences
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiDaDataService
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.DaDataCoordBodyParams
import ru.talvito.boobl.api.bodyparams.RecommendedBodyParams
import ru.talvito.boobl.api.responses.AddProductInWaitingListResponse
import ru.talvito.boobl.api.responses.ChangeFavoritesResponse
import ru.talvito.boobl.api.responses.ChangeNotifyResponse
import ru.talvito.boobl.api.responses.CheckEmailResponse
import ru.talvito.boobl.api.responses.CityDaDataResponse
import ru.talvito.boobl.api.responses.CityNameResponse
import ru.talvito.boobl.api.responses.ClearFavoritesResponse
import ru.talvito.boobl.api.responses.DeleteWaitingListItemResponse
import ru.talvito.boobl.api.responses.DeleteWaitingListResponse
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.api.responses.GeopositionResponse
import ru.talvito.boobl.api.responses.PersonalInfoResponse
import ru.talvito.boobl.api.responses.RegistrationResponse
import ru.talvito.boobl.api.responses.WaitingListResponse
import ru.talvito.boobl.api.responses.toAddFavorites
import ru.talvito.boobl.api.responses.toClearFavorites
import ru.talvito.boobl.api.responses.toDaDataAddressModel
import ru.talvito.boobl.api.responses.toPersonalInfoToModel
import ru.talvito.boobl.api.responses.toRecommendedProduct
import ru.talvito.boobl.api.responses.toWaitingList
import ru.talvito.boobl.models.AddFavorites
import ru.talvito.boobl.models.AddReviewData
import ru.talvito.boobl.models.Child
import ru.talvito.boobl.models.DaDataAddress
import ru.talvito.boobl.models.FavoritesProducts
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.PersonalInfo
import ru.talvito.boobl.models.ShowCaseItem
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.models.ShowCaseViewedSlider
import ru.talvito.boobl.models.ShowMoreButton
import ru.talvito.boobl.models.TopBtn
import ru.talvito.boobl.models.WaitingList
import ru.talvito.boobl.models.WaitingListItem
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.amAuthEvent
import ru.talvito.boobl.utils.amRegisterEvent
import ru.talvito.boobl.utils.getDeviceUUID
import ru.talvito.boobl.utils.mindBoxSendRegistration
import ru.talvito.boobl.utils.mindboxSendAuth
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class MainActivityViewModel : BaseViewModel() {

    /**
     * Created on first access, which happens in the init block below; the saved city id under
     * "GEO_CITY_XML_ID" is read and written through it by the city, profile, registration and
     * waiting-list flows.
     */
    private val prefs: SharedPreferences by lazy(prefsInitializer)

    /*----------------------DEFAULT---------------------------*/
    var paymentEventWork: Boolean = false
    var changePositionForUpdatePromotion: Boolean = false
    var pos: Parcelable? = null
    var scrolledY: Int = 0
    /**
     * Set only through setUrlLink and holds whatever the caller passed, null included.
     */
    var urlLink: String? = null
        private set

    /**
     * Read-only alias of networkError, so both always return the same shared message.
     */
    val errorMess: String? get() = networkError
    /**
     * Written by registration, the coordinate lookup (reset to null), the waiting-list load and
     * add, and profile errors with codes 402 or 429; read it right after the matching ERROR state,
     * since a later flow can overwrite it.
     */
    var networkError: String? = null
        private set
    /**
     * Returns the data stored by saveDataForReview; null before any save and after
     * deleteDataForReview.
     */
    val dataForReview: AddReviewData? get() = addReviewData

    /*-------------------PERSONAL INFO------------------------*/
    var userPersonalInfo: PersonalInfo? = null
        private set
    var userOrderList: List<OrdersItem>? = null
        private set
    /**
     * Set only by a successful registrationUser from the response's club_cards flag, and false
     * when that flag or the data is absent.
     */
    var haveClubCards: Boolean = false
        private set
    /**
     * Code from the first error of a failed profile response, written by
     * getNetworkPersonalInfoError and read by setNetworkPersonalErrorResult; updatePersonalInfo
     * and updatePersonalOrders both write it.
     */
    var netWorkErrorPersonalCode: Int? = null
        private set
    private val _networkStatePersonalInfo = MutableLiveData<Event<NetworkState>>()
    val networkStatePersonalInfo = toLiveData(_networkStatePersonalInfo)

    /**
     * Posted each time getOrdersList builds a list, even an empty one.
     */
    private val _ordersUpdatedEvent = MutableLiveData<EmptyEvent>()
    val ordersUpdatedEvent = toLiveData(_ordersUpdatedEvent)

    /**
     * Posted when the profile request succeeds with no data, when its error code is 401 or 404,
     * and by sendClearUserDataEvent.
     */
    private val _clearUserDataEvent = MutableLiveData<EmptyEvent>()
    val clearUserDataEvent = toLiveData(_clearUserDataEvent)

    private val _changePositionEvent = MutableLiveData<EmptyEvent>()
    // изменение позиции после входа
    val changePositionEvent = toLiveData(_changePositionEvent)

    private val _networkStatePersonalOrders = MutableLiveData<Event<NetworkState>>()
    val networkStatePersonalOrders = toLiveData(_networkStatePersonalOrders)

    /*-------------------REGISTRATION------------------------*/
    private val _networkStateRegistrationUser = MutableLiveData<Event<NetworkState>>()
    val networkStateRegistrationUser = toLiveData(_networkStateRegistrationUser)

    /*-------------------COORDINATE POSITION BY DADATA------------------------*/
    private val _cityLocation = MutableLiveData<List<DaDataAddress.Address>>()

    val cityLocation: LiveData<List<DaDataAddress.Address>> = _cityLocation

    private val _networkStateCoordPosition = MutableLiveData<Event<NetworkState>>()

    val networkStateCoordPosition = toLiveData(_networkStateCoordPosition)

    private val _cityName = MutableLiveData<String>()

    val cityName = toLiveData(_cityName)

    private val _networkStateCityName = MutableLiveData<Event<NetworkState>>()

    val networkStateCityName = toLiveData(_networkStateCityName)

    /*--------------------POSITION BY GEO FRAGMENT-----------------------------*/
    private val _networkStatePosition = MutableLiveData<Event<NetworkState>>()

    val networkStatePosition = toLiveData(_networkStatePosition)

    private val _cityChooseEvent = MutableLiveData<EmptyEvent>()

    val cityChooseEvent = toLiveData(_cityChooseEvent)

    private val _networkStateEmailCheck = MutableLiveData<Event<NetworkState>>()

    val networkStateEmailCheck = toLiveData(_networkStateEmailCheck)

    /*--------------------------NOTIFICATION-------------------------------*/
    private var _detailPageUrl = MutableLiveData<Event<String?>>()
    val detailPageUrl = toLiveData(_detailPageUrl)

    /*---------------------------WAITING LIST-------------------------------*/
    // получаем список ожидания
    private val _networkStateWaitingList = MutableLiveData<Event<NetworkState>>()
    val networkStateWaitingList = toLiveData(_networkStateWaitingList)

    /**
     * Filled from each successful waiting-list load and emptied by deleteWaitingList.
     */
    private val _waitingProduct = MutableLiveData<List<WaitingListItem>>()
    val waitingProduct = toLiveData(_waitingProduct)

    /**
     * Ids of the waiting-list products, filled and emptied together with waitingProduct.
     */
    private val _waitingListId = MutableLiveData<List<Long>>()
    val waitingListId = toLiveData(_waitingListId)

    /**
     * Shared by deleteItemWaitingList, deleteWaitingList and changeNotifyWaitingList, so an
     * observer sees the states of all three.
     */
    private val _networkStateDeleteItem = MutableLiveData<Event<NetworkState>>()
    val networkStateDeleteItem = toLiveData(_networkStateDeleteItem)

    private val _deleteListEvent = MutableLiveData<EmptyEvent>()
    val deleteListEvent = toLiveData(_deleteListEvent)

    private val _networkStateAddItemWaitingList = MutableLiveData<Event<NetworkState>>()
    val networkStateAddItemWaitingList = toLiveData(_networkStateAddItemWaitingList)

    private val _needAuthEvent = MutableLiveData<EmptyEvent>()
    val needAuthEvent = toLiveData(_needAuthEvent)

    /**
     * Parameters for the next deleteItemWaitingList call, set together by getDeleteItemParams;
     * they keep their values after the call.
     */
    private var deleteItemId: String? = null
    private var deleteItemLocation: String? = null

    /*------------------------FAVORITE ITEM------------------------*/
    private val _networkStateAddFavorite = MutableLiveData<Event<NetworkState>>()

    val networkStateAddFavorite = toLiveData(_networkStateAddFavorite)

    /**
     * Mapped data from the last successful add or remove; both calls write it, so it reflects
     * whichever finished last.
     */
    var productInFavorite: AddFavorites? = null
        private set

    private val _networkStateRemoveFavorite = MutableLiveData<Event<NetworkState>>()

    val networkStateRemoveFavorite = toLiveData(_networkStateRemoveFavorite)

    /**
     * Internal rather than private, so code elsewhere in this module can post to it; the same
     * holds for the other internal LiveData fields here.
     */
    internal val _networkStateUpdateFavoriteList =
        MutableLiveData<Event<NetworkState>>()

    val networkStateUpdateFavoriteList = toLiveData(_networkStateUpdateFavoriteList)

    /**
     * downloadFavoriteNoAuthUser and updateViewedProductList read the ids through this LiveData's
     * current value.
     */
    internal val _favoriteProductIdList = MutableLiveData<List<Long>>()

    val favoriteProductIdList = toLiveData(_favoriteProductIdList)

    /**
     * Posted by updateViewedProductList; uniteFavoriteAndViewed later rewrites the favorite flag
     * on these same objects.
     */
    private val _viewedProducts = MutableLiveData<List<ShowCaseProduct>>()
    val viewedProducts = toLiveData(_viewedProducts)

    internal val _favoriteProductList = MutableLiveData<List<ShowCaseItem>>()

    val favoriteProductList = toLiveData(_favoriteProductList)

    /**
     * Status returned by the last successful clearFavorite; null until then.
     */
    private var clearFavorites: Boolean? = null
    private val _scrollToTopFavouriteEvent = MutableLiveData<EmptyEvent>()
    val scrollToTopFavouriteEvent = toLiveData(_scrollToTopFavouriteEvent)

    private val _cartCityChangedEvent = MutableLiveData<EmptyEvent>()
    val cartCityChangedEvent = toLiveData(_cartCityChangedEvent)

    /**
     * The token is read on each use, so a later logIn is followed.
     */
    internal val token get() = App.getInstance().userToken.orEmpty()

    // подгружаем название сохранённого города и данные пользователя
    init {
        // Kotlin runs property initializers and init blocks in textual order, so properties
        // declared below this block, such as the payment and review fields, are set only after it
        // runs. The city name is requested only when an id was saved earlier, and the three calls
        // each launch their own coroutine with no order between them.
        prefs.getString("GEO_CITY_XML_ID", null)?.let { getUserCityName(it) }
        updatePersonalInfo()
        updateFavorite()
    }

    /*---------------------------PAYMENT----------------------------*/
    private val _paymentEvent = MutableLiveData<EmptyEvent>()
    val paymentEvent = toLiveData(_paymentEvent)
    /**
     * Set through setShowConfirmEmailContainer, whose default argument makes a bare call store
     * true.
     */
    var notShowConfirmEmailContainer: Boolean = false
        private set
    /**
     * Holds the code passed to applyPromocode as is; starts as an empty string.
     */
    var promocode: String = ""
        private set
    internal val _emailConfirmationEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()

    val emailConfirmationEvent: LiveData<Event<Boolean>> = toLiveData(_emailConfirmationEvent)

    //данные для добавления отзыва
    private var addReviewData: AddReviewData? = null
    /**
     * Carries the child id passed to sendDeleteChildEvent.
     */
    private val _deleteChildEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val deleteChildEvent: LiveData<Event<String>> = toLiveData(_deleteChildEvent)

    //данные для добавления у ребенка
    private var addChildData: Child? = null
    val childData: Child? get() = addChildData

    /**
     * isFavorite is the product's current state, so false adds it and true removes it; each branch
     * refreshes the favorites on its own.
     */
    fun clickFavoriteChange(id: Long, isFavorite: Boolean) {
        if (!isFavorite) {
            addInFavorite(id)
        } else {
            removeFavorite(id)
        }
    }

    /**
     * Sends one addInFavorite per id in the current list, so three ids start three add requests
     * and three favorite refreshes that run concurrently in no fixed order; an empty or unset list
     * sends nothing.
     */
    fun downloadFavoriteNoAuthUser() {
        val list = _favoriteProductIdList.value ?: emptyList()
        if (list.isNotEmpty()) {
            for (item in list) {
                addInFavorite(item)
            }
        }
    }

    /**
     * Adds the product with the current token; the refresh at the end runs whether the call
     * succeeded, returned an error status or threw.
     */
    fun addInFavorite(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateAddFavorite.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: ChangeFavoritesResponse =
                    ApiService.getAPI().addFavorites(token, id)

                if (responseApi.status == "success") {
                    productInFavorite = responseApi.data.toAddFavorites()
                    _networkStateAddFavorite.postValue(Event(NetworkState.SUCCESS))
                } else
                    _networkStateAddFavorite.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addInFavorite")
                _networkStateAddFavorite.postValue(Event(NetworkState.FAILURE))
            }
            // Launches a separate coroutine, so the refresh starts only after this add's final
            // state has been posted.
            updateFavorite()
        }
    }

    /**
     * Mirrors addInFavorite for removal, including the refresh on every outcome.
     */
    fun removeFavorite(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateRemoveFavorite.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: ChangeFavoritesResponse = ApiService.getAPI()
                    .removeFavorite(token, id)
                if (responseApi.status == "success") {
                    productInFavorite = responseApi.data.toAddFavorites()
                    _networkStateRemoveFavorite.postValue(Event(NetworkState.SUCCESS))
                } else
                    _networkStateRemoveFavorite.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "removeFavorite")
                _networkStateRemoveFavorite.postValue(Event(NetworkState.FAILURE))
            }
            updateFavorite()
        }
    }

    /**
     * Builds the favorites list: all favorites first, each marked favorite; then, only when at
     * least one favorite exists, a ShowCaseViewedSlider over the current viewed products; then a
     * TopBtn when there are five or more favorites. Six favorites give 8 items, three give 4, and
     * none give an empty list with no slider.
     */
    internal fun uniteFavoriteAndViewed(response: FavoritesProducts?): List<ShowCaseItem> {
        val list = ArrayList<ShowCaseItem>()
        val favoriteProduct = response?.favorites ?: emptyList()
        favoriteProduct.forEach { it.favorite = true }
        list.addAll(favoriteProduct)
        if (list.isNotEmpty()) {
            val viewed = viewedProducts.value ?: emptyList()
            // Flags are rewritten on the objects held by viewedProducts, so a product stays
            // favorite only when response.ids contains its id; a null ids list clears every flag.
            viewed.forEach {
                it.favorite = response?.ids?.contains(it.id) == true
            }
            list.add(ShowCaseViewedSlider(viewed))
        }
        if (favoriteProduct.size >= 5) list.add(TopBtn())

        return list
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread.
     */
    fun scrollToTop() {
        _scrollToTopFavouriteEvent.value = EmptyEvent()
    }

    /**
     * Delegates to updateFavoriteCoroutine with this view model; isOnStart is passed through
     * unchanged.
     */
    fun updateFavorite(isOnStart: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            updateFavoriteCoroutine(isOnStart, this@MainActivityViewModel)
        }
    }

    /**
     * Clears every favorite on the server. On success it posts an empty favorite list at once and
     * starts a refresh in a separate coroutine; an error or failure leaves the list as it was. Its
     * states go to the remove-favorite LiveData, not one of its own.
     */
    fun clearFavorite() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateRemoveFavorite.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: ClearFavoritesResponse =
                    ApiService.getAPI().clearFavoritesProduct(token)
                if (responseApi.status == "success") {
                    val result = responseApi.data.toClearFavorites()
                    clearFavorites = result.status
                    updateFavorite()
                    _favoriteProductList.postValue(emptyList())
                    _networkStateRemoveFavorite.postValue(Event(NetworkState.SUCCESS))
                } else
                    _networkStateRemoveFavorite.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "clearFavorite")
                _networkStateRemoveFavorite.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Sends the chosen city, by default with the device UUID, or with isCoordPosition as the body
     * with two nulls and "N". A success status with data.success true saves data.id as the city id
     * and posts SUCCESS, then after one second posts cityChooseEvent if goBackStack is set. When
     * data.success is not true, error() throws, and the catch turns that into FAILURE rather than
     * ERROR.
     */
    fun setGeoPosition(body: RequestBody, goBackStack: Boolean = true, isCoordPosition: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStatePosition.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: GeopositionResponse = if (!isCoordPosition) {
                    ApiService.getAPI()
                        .setUserGeoposition(
                            body = body,
                            deviceUUID = getDeviceUUID()
                        )
                } else {
                    ApiService.getAPI()
                        .setUserGeoposition(
                            body,
                            null,
                            null,
                            "N"
                        )
                }
                if (responseApi.status == "success") {
                    val data = responseApi.data
                    if (data?.success == true) {
                        // commit writes synchronously on this IO thread, so the new id is saved
                        // before SUCCESS is posted.
                        prefs.edit().putString("GEO_CITY_XML_ID", data.id).commit()
                        _networkStatePosition.postValue(Event(NetworkState.SUCCESS))
                        // Observers get SUCCESS about a second before cityChooseEvent.
                        delay(1000)
                        if (goBackStack) _cityChooseEvent.postValue(EmptyEvent())

                    } else error("Не удалось установить город пользователя")
                } else
                    _networkStatePosition.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "setGeoPosition")
                _networkStatePosition.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Loads the viewed products and marks those whose ids are in the current favorite ids or the
     * cached waitingList; a failure is only recorded, with no state posted, so viewedProducts
     * keeps its previous value.
     */
    fun updateViewedProductList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getViewedProduct(
                    RecommendedBodyParams()
                )
                val recommendedProducts = response.data.toRecommendedProduct()

                val favoriteListId = favoriteProductIdList.value ?: emptyList()
                val waitingListId = waitingList?.listId ?: emptyList()

                val productList = getProductList(recommendedProducts, favoriteListId, waitingListId)
                _viewedProducts.postValue(productList)

            } catch (e: Exception) {
                Firebase.crashlytics.setCustomKey(
                    "function",
                    "updateViewedProductList_MainActivityVM"
                )
                Firebase.crashlytics.recordException(e)
            }

        }
    }

    /**
     * Copies the products into a new list and only ever sets favorite and waiting to true on the
     * same objects, never back to false. For products 5 and 7, with favorites [5] and waiting [7],
     * product 5 gets favorite and product 7 gets waiting.
     */
    private fun getProductList(
        recommendedProducts: List<ShowCaseProduct>, favoriteListId: List<Long>,
        waitingListId: List<Long>
    ): List<ShowCaseProduct> {
        val mutableList: MutableList<ShowCaseProduct> = mutableListOf()

        recommendedProducts.forEach {
            if (favoriteListId.contains(it.id)) it.favorite = true
            if (waitingListId.contains(it.id)) it.waiting = true
            mutableList.add(it)
        }
        return mutableList
    }

    /**
     * Loads the profile. isChooseCityFragment suppresses the city-change event, sendEventAuth
     * sends the auth events once the profile is stored, and sendEventReg sends the registration
     * events and posts the profile city back to the server. A success status without data posts
     * clearUserDataEvent and returns, so no SUCCESS follows the LOADING.
     */
    fun updatePersonalInfo(
        isChooseCityFragment: Boolean = false, sendEventAuth: Boolean =
            false, sendEventReg: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStatePersonalInfo.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: PersonalInfoResponse = ApiService.getAPI().getPersonalInfoAsync()

                if (responseApi.status == "success") {
                    val data = responseApi.data ?: run {
                        _clearUserDataEvent.postValue(EmptyEvent())
                        return@launch
                    }
                    userPersonalInfo = data.toPersonalInfoToModel()
                    if (sendEventAuth) {
                        mindboxSendAuth(
                            App.getInstance()
                                .applicationContext, userPersonalInfo?.personalData
                        )
                        amAuthEvent()
                    }
                    if (sendEventReg) {
                        mindBoxSendRegistration(App.getInstance().applicationContext, userPersonalInfo)
                        // Built after userPersonalInfo is assigned, so the form carries the new
                        // profile's city id.
                        val body = getBodySetGeopositionRequest()

                        // A failure here is only recorded; amRegisterEvent and the SUCCESS below
                        // still run.
                        try {
                             ApiService.getAPI().setUserGeoposition(body, null, null, "N")
                        } catch (e: Exception) {
                            Firebase.crashlytics.recordException(e)
                            Firebase.crashlytics.setCustomKey(
                                "function",
                                "getBodySetGeopositionRequest for mindBox"
                            )
                        }
                        amRegisterEvent()
                    }
                    // The saved id defaults to the profile city itself, so with nothing saved the
                    // two match and no event fires. With profile city "A", saved city "B" and a
                    // call from outside the city chooser, changePositionEvent is posted.
                    val personalInfoCity = userPersonalInfo?.city?.id
                    if (!personalInfoCity.isNullOrEmpty() && personalInfoCity
                        != prefs.getString("GEO_CITY_XML_ID", personalInfoCity)
                        && !isChooseCityFragment
                    ) {
                        _changePositionEvent.postValue(EmptyEvent())
                    }
                    _networkStatePersonalInfo.postValue(Event(NetworkState.SUCCESS))
                } else {
                    // The code must be stored first because setNetworkPersonalErrorResult reads
                    // it; a true result means SUCCESS was already posted, so ERROR is skipped.
                    getNetworkPersonalInfoError(responseApi)
                    if (setNetworkPersonalErrorResult(responseApi)) return@launch
                    _networkStatePersonalInfo.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updatePersonalInfo")
                _networkStatePersonalInfo.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Uses the same profile request as updatePersonalInfo but keeps only the orders, trimmed by
     * getOrdersList; with no data the orders fall back to those of the stored userPersonalInfo.
     */
    fun updatePersonalOrders() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStatePersonalOrders.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: PersonalInfoResponse = ApiService.getAPI().getPersonalInfoAsync()
                if (responseApi.status == "success") {
                    userOrderList = getOrdersList(responseApi.data?.toPersonalInfoToModel()?.myOrders)
                    _networkStatePersonalOrders.postValue(Event(NetworkState.SUCCESS))
                } else {
                    getNetworkPersonalInfoError(responseApi)
                    if (setNetworkPersonalErrorResult(responseApi))
                        return@launch
                    _networkStatePersonalInfo.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updatePersonalOrders")
                _networkStatePersonalInfo.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Maps the stored code: 401 and 404 post clearUserDataEvent, 402 and 429 copy the first error
     * message into networkError, and these four return false so the caller posts ERROR. 403 and 0
     * post SUCCESS on the profile state and return true. Any other code only returns false.
     */
    private fun setNetworkPersonalErrorResult(responseApi: PersonalInfoResponse): Boolean {
        when {
            netWorkErrorPersonalCode == 404 -> _clearUserDataEvent.postValue(EmptyEvent())
            netWorkErrorPersonalCode == 401 -> _clearUserDataEvent.postValue(EmptyEvent())
            netWorkErrorPersonalCode == 402 ->
                networkError = responseApi.errors?.firstOrNull()?.message
            netWorkErrorPersonalCode == 429 ->
                networkError = responseApi.errors?.firstOrNull()?.message
            netWorkErrorPersonalCode == 403 -> {
                _networkStatePersonalInfo.postValue(Event(NetworkState.SUCCESS)); return true
            }
            netWorkErrorPersonalCode == 0 -> {
                _networkStatePersonalInfo.postValue(Event(NetworkState.SUCCESS)); return true
            }
        }
        return false
    }

    /**
     * An empty errors list makes first() throw NoSuchElementException, which is caught and stored
     * as 404, so the caller then posts clearUserDataEvent.
     */
    private fun getNetworkPersonalInfoError(responseApi: PersonalInfoResponse) {
        try {
            netWorkErrorPersonalCode = responseApi.errors?.first()?.code.orZero()
        } catch (e: Exception) {
            netWorkErrorPersonalCode = 404
        }
    }

    /**
     * Uses the given orders or, when they are null, the stored profile's orders. More than ten
     * orders give the first ten plus a ShowMoreButton, so twelve orders give eleven items; ten or
     * fewer are copied as they are; null or empty give an empty list. ordersUpdatedEvent is posted
     * in every case.
     */
    private fun getOrdersList(orders: List<Order>? = null): List<OrdersItem> {
        val zOrders = orders ?: userPersonalInfo?.myOrders
        return mutableListOf<OrdersItem>().apply {
            zOrders?.let {
                if (it.isNotEmpty()) {
                    if (it.size > 10) {
                        addAll(it.take(10))
                        add(ShowMoreButton())
                    } else {
                        addAll(it)
                    }
                }
            }
        }.also { _ordersUpdatedEvent.postValue(EmptyEvent()) }
    }

    /**
     * On success it logs in with the returned token (an empty string when absent), stores the
     * club-card flag and sets the app city id from the saved one, with "3040" when none was saved.
     * On an error status it keeps the first error message; an empty errors list makes first()
     * throw, which ends in FAILURE.
     */
    fun registrationUser(body: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            // Cleared first, so a message from an earlier attempt is not left in place for this
            // one.
            networkError = null

            _networkStateRegistrationUser.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: RegistrationResponse = ApiService.getAPI().userRegistration(body)

                if (responseApi.status == "success") {
                    App.getInstance()
                        .logIn(responseApi.data?.token ?: "")
                    haveClubCards = responseApi.data?.club_cards ?: false
                    //сразу получаем ID city
                    App.getInstance()
                        .setCityId(prefs.getString("GEO_CITY_XML_ID", "3040"))
                    _networkStateRegistrationUser.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkError = responseApi.errors?.first()?.message
                    _networkStateRegistrationUser.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "registrationUser")
                _networkStateRegistrationUser.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Asks ApiDaDataService for addresses near the coordinates and awaits the deferred result;
     * null suggestions post ERROR, and any exception posts FAILURE.
     */
    fun getUserLocationByCoord(lat: Double, lon: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            networkError = null
            _networkStateCoordPosition.postValue(Event(NetworkState.LOADING))
            try {
                val params = DaDataCoordBodyParams(
                    lat = lat, lon = lon
                )

                val response: Deferred<CityDaDataResponse> =
                    ApiDaDataService.getAPI().getCityByCoordAsync(params)
                val result = response.await()
                if (result.suggestions != null) {
                    val suggestions = result.suggestions.toDaDataAddressModel()
                    // Set before SUCCESS is posted: the screen reads the addresses on SUCCESS.
                    withContext(Dispatchers.Main) { _cityLocation.value = suggestions }
                    App.log("Запросили координаты")
                    _networkStateCoordPosition.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateCoordPosition.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                println(e)
                Firebase.crashlytics.setCustomKey("function", "getUserLocationByCoord")
                _networkStateCoordPosition.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Looks up the name, sending an empty string for a null id. On success it posts the name, an
     * empty string if that is null, and starts a waiting-list reload in its own coroutine; when
     * data.success is not true, error() throws and the request ends in FAILURE.
     */
    fun getUserCityName(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateCityName.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: CityNameResponse =
                    ApiService.getAPI().getCityByIdAsync(
                        id ?: ""
                    )
                if (responseApi.status == "success") {
                    val data = responseApi.data
                    if (data?.success == true) {
                        _cityName.postValue(data.city_name ?: "")
                        updateWaitingList()
                        _networkStateCityName.postValue(Event(NetworkState.SUCCESS))
                    } else error("Не удалось установить город пользователя")

                } else {
                    _networkStateCityName.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getUserCityName")
                _networkStateCityName.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Only the state is posted; nothing beyond the response status is read.
     */
    fun checkUserEmail(email: String, userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateEmailCheck.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: CheckEmailResponse =
                    ApiService.getAPI().getCheckEmailAsync(email, userId)
                if (responseApi.status == "success") {
                    _networkStateEmailCheck.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateEmailCheck.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "checkUserEmail")
                _networkStateEmailCheck.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun sendDetailPageUrlEvent(url: String) {
        _detailPageUrl.value = Event(url)
    }

    //получаем список ожидания
    var waitingList: WaitingList? = null
        private set

    /**
     * Reloads the waiting list into waitingList, which updateViewedProductList also reads, and
     * posts its products and ids; an error status stores the message built by Errors().getMessage.
     * On error or failure waitingList keeps its previous value.
     */
    fun updateWaitingList() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateWaitingList.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: WaitingListResponse =
                    ApiService.getAPI().getWaitingListListAsync()
                if (responseApi.status == "success") {
                    waitingList = responseApi.data.toWaitingList()
                    _waitingProduct.postValue(waitingList?.waitingProduct)
                    _waitingListId.postValue(waitingList?.listId)
                    _networkStateWaitingList.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkError = Errors().getMessage(responseApi.errors)
                    _networkStateWaitingList.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateWaitingList")
                _networkStateWaitingList.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * The values are stored first because deleteItemWaitingList reads them from fields, not from
     * arguments.
     */
    fun getDeleteItemParams(id: String, location: String) {
        deleteItemId = id
        deleteItemLocation = location
        deleteItemWaitingList()
    }

    /**
     * Missing parameters are sent as empty strings. On success the reload runs in a separate
     * coroutine, so SUCCESS can be posted before the new list arrives.
     */
    fun deleteItemWaitingList() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateDeleteItem.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: DeleteWaitingListItemResponse =
                    ApiService.getAPI().deleteWaitingListItemAsync(
                        deleteItemId ?: "",
                        deleteItemLocation ?: ""
                    )
                if (responseApi.status == "success") {
                    updateWaitingList()
                    _networkStateDeleteItem.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateDeleteItem.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "deleteItemWaitingList")
                _networkStateDeleteItem.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Posts with postValue, so it can be called from any thread; it only signals and deletes
     * nothing itself.
     */
    fun sendDeleteListEvent() {
        _deleteListEvent.postValue(EmptyEvent())
    }

    /**
     * On success it empties the local lists and the cached waitingList without reloading from the
     * server.
     */
    fun deleteWaitingList(location: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateDeleteItem.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: DeleteWaitingListResponse =
                    ApiService.getAPI().deleteWaitingListAsync(location)
                if (responseApi.status == "success") {
                    _waitingProduct.postValue(emptyList())
                    _waitingListId.postValue(emptyList())
                    waitingList = null
                    _networkStateDeleteItem.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateDeleteItem.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "deleteWaitingList")
                _networkStateDeleteItem.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Reports through the delete state, so observers of deletions also see this call's states.
     */
    fun changeNotifyWaitingList() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateDeleteItem.postValue(Event(NetworkState.LOADING))
            try {
                val responseApi: ChangeNotifyResponse =
                    ApiService.getAPI().changeNotifyWaitingListAsync()
                if (responseApi.status == "success") {
                    _networkStateDeleteItem.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateDeleteItem.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "changeNotifyWaitingList")
                _networkStateDeleteItem.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * networkError is cleared on the calling thread before the coroutine starts. The saved city
     * id, or an empty string, is sent with the product, and on success the waiting list reloads in
     * its own coroutine.
     */
    fun addItemInWaitingList(productId: String, name: String, link: String, quantity: Int = 1) {
        networkError = null
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateAddItemWaitingList.postValue(Event(NetworkState.LOADING))
            try {
                val cityId = prefs.getString("GEO_CITY_XML_ID", null)
                val responseApi: AddProductInWaitingListResponse =
                    ApiService.getAPI().addProductInWaitingListAsync(
                        cityId ?: "", productId, name, link, quantity
                    )
                if (responseApi.status == "success") {
                    updateWaitingList()
                    _networkStateAddItemWaitingList.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkError = responseApi.errors?.firstOrNull()?.message
                    _networkStateAddItemWaitingList.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addItemInWaitingList")
                _networkStateAddItemWaitingList.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun sendNeedAuthEvent() {
        _needAuthEvent.value = EmptyEvent()
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun sendClearUserDataEvent() {
        _clearUserDataEvent.value = EmptyEvent()
    }

    /**
     * Starts three independent requests; only the profile load sends the auth events, once the
     * profile is stored.
     */
    fun updateUserData() {
        updatePersonalInfo(sendEventAuth = true)
        updateFavorite()
        updateWaitingList()
    }

    /**
     * The flag is set at once and the event posted two seconds later; this class only ever sets
     * the flag to true.
     */
    fun setPaymentEvent() {
        paymentEventWork = true
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000L)
            _paymentEvent.postValue(EmptyEvent())
        }
    }

    fun setShowConfirmEmailContainer(notShowConfirmEmailContainer: Boolean = true) {
        this.notShowConfirmEmailContainer = notShowConfirmEmailContainer
    }

    fun applyPromocode(promocode: String) {
        this.promocode = promocode
    }

    /**
     * Delegates to confirmEmailCoroutine with this view model, on Dispatchers.IO.
     */
    fun confirmEmail(email: String?, code: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            confirmEmailCoroutine(email, code, this@MainActivityViewModel)
        }
    }

    /**
     * Replaces any earlier review data; read back through dataForReview.
     */
    fun saveDataForReview(code: String?, id: String?, image: String?, name: String?, size: String?) {
        addReviewData = AddReviewData(code, id, image, name, size)
    }

    fun deleteDataForReview() {
        addReviewData = null
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun sendDeleteChildEvent(id: String) {
        _deleteChildEvent.value = Event(id)
    }

    /**
     * Replaces any earlier child data; read back through childData and cleared by deleteChildData.
     */
    fun saveChildData(
        id: String,
        gender: String,
        name: String,
        birth: String,
        degree: String
    ) {
        addChildData = Child(
            id = id,
            gender = gender,
            name = name,
            birth = birth,
            degree = degree
        )
    }

    fun deleteChildData() {
        addChildData = null
    }

    fun setUrlLink(link: String?) {
        urlLink = link
    }

    /**
     * Builds a form with one cityId part from the stored profile, an empty string when the profile
     * or its city is missing.
     */
    private fun getBodySetGeopositionRequest(): MultipartBody {
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        bodyBuilder.addFormDataPart("cityId", userPersonalInfo?.city?.id ?: "")
        return bodyBuilder.build()
    }
}
