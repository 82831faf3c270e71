/*
 * Keeps the cart screen's state. It loads the cart from ApiService on the IO dispatcher and turns
 * the response into a flat list of CartItem rows plus footer totals, which it publishes through
 * LiveData events. Changes to the cart (count, removal, favourites, checking items) call the API
 * first. They then post a needs-update event, and a forever observer answers it by reloading
 * either the full cart or the short cart. Favourite and waiting-list flags are derived from
 * MainActivityViewModel's lists and are re-applied after loads. Several coroutines can run at once
 * and share cartItems and updateInProgress; only the full reload and the check debounce cancel
 * their own previous job.
 */
package ru.talvito.boobl.presentation.fragments.cart

import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.R
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.CartBodyParams
import ru.talvito.boobl.api.bodyparams.ChangeCartCountBody
import ru.talvito.boobl.api.bodyparams.RemoveCartItemBody
import ru.talvito.boobl.api.responses.CartResponse
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.api.responses.toCartResponse
import ru.talvito.boobl.models.CartItem
import ru.talvito.boobl.models.CityCartItem
import ru.talvito.boobl.models.ControlCartItem
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.PromosCartItem
import ru.talvito.boobl.models.SummaryCartItem
import ru.talvito.boobl.models.TitleCartItem
import ru.talvito.boobl.models.toAppMetricaEventProduct
import ru.talvito.boobl.models.toCartItems
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.amSendAddToCartProductEvent
import ru.talvito.boobl.utils.mindboxSendCart
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

/**
 * mainVM supplies the promocode, the favourite and waiting-list data and the city-change event;
 * the Factory below is how it reaches this class.
 */
class CartViewModel(private val mainVM: MainActivityViewModel) : BaseViewModel() {
    /**
     * Holds "pref_hash_cart", the last cartHashCode passed to mindboxSendCart, so an unchanged
     * cart is not sent again across loads or app restarts.
     */
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(App.instance) }
    private val _networkStateEvent: MutableLiveData<Event<NetworkState>> = MutableLiveData()
    val networkStateEvent = _networkStateEvent.toLiveData()
    private val _updatingCart = MutableLiveData<Boolean>()
    val updatingCartEvent = _updatingCart.toLiveData()
    var isNotMinimalSum: Boolean = false
        private set
    var lastBuyerStore: String? = null
        private set
    var lastBuyerAddress: OrderingResponse.Address? = null

    /**
     * Each updateCart call cancels cartJob, so only the newest full reload posts its result;
     * checkingJob plays the same role for the debounce in setCheckedCartItems.
     */
    private var cartJob: Job? = null
    private var checkingJob: Job? = null

    /**
     * Loads and selection changes assign a whole new list here; screens re-read it when
     * cartUpdatedEvent fires.
     */
    var cartItems = listOf<CartItem>()
        private set
    private val _cartCount = MutableLiveData<Int>()
    val cartCount = _cartCount.toLiveData()
    private val _goToCatalogEvent = MutableLiveData<EmptyEvent>()
    val goToCatalogEvent = _goToCatalogEvent.toLiveData()
    private val _goToActionsEvent = MutableLiveData<EmptyEvent>()
    val goToActionsEvent = _goToActionsEvent.toLiveData()
    /**
     * Every successful load overwrites these footer fields through setFooterValues, so the initial
     * numbers only stand until the first load.
     */
    var price: Float = 19299.9F
        private set
    var oldPrice: Float = 33373.04F
        private set
    var count: Int = 72
        private set
    var minOrderSum: Int = 500
        private set
    var needOrderSum: Float = 0F
        private set
    private val _changeCityEvent = MutableLiveData<EmptyEvent>()
    val changeCityEvent = _changeCityEvent.toLiveData()
    private val _cartUpdatedEvent = MutableLiveData<EmptyEvent>()
    val cartUpdatedEvent = _cartUpdatedEvent.toLiveData()
    private val _cartNeedsUpdateEvent = MutableLiveData<EmptyEvent>()
    private val _cartCompactNeedsUpdateEvent = MutableLiveData<EmptyEvent>()
    private val _onboardingEvent = MutableLiveData<EmptyEvent>()
    val onboardingEvent = _onboardingEvent.toLiveData()
    private val _promoClickedEvent = MutableLiveData<Event<Long>>()
    val promoClickedEvent = _promoClickedEvent.toLiveData()
    private val _addAccessoriesEvent = MutableLiveData<Event<Long>>()
    val addAccessoriesEvent = _addAccessoriesEvent.toLiveData()
    private val _addGiftsEvent = MutableLiveData<Event<Long>>()
    val addGiftsEvent = _addGiftsEvent.toLiveData()
    private val _addExtraEvent = MutableLiveData<Event<Long>>()
    val addExtraEvent = _addExtraEvent.toLiveData()
    private val _shareCartEvent = MutableLiveData<Event<String>>()
    val shareCartEvent = _shareCartEvent.toLiveData()
    /**
     * Set true by a successful short-cart load and reset to false by a successful full load, so it
     * tells which kind of data cartItems came from last.
     */
    var updateCartCompactDone = false
        private set
    /**
     * Set true when a cart-changing coroutine starts and false when it ends.
     */
    var updateInProgress = false

    /**
     * Works on a copy, so items of the previous list keep their old isInFavourite flags, then
     * re-marks the copy from the new favourite ids and asks the screen to redraw.
     */
    private val favoriteObserver = Observer<Any?> {
        cartItems = getCartItemsCopy()
        markProductsInFavourite()
        _cartUpdatedEvent.postValue(EmptyEvent())
    }
    /**
     * A waiting-list change needs a full reload, because only onCartUpdated re-runs
     * markProductsInWishlist.
     */
    private val waitingListObserver = Observer<Any?> { updateCart() }
    private val cartNeedsUpdateObserver = EmptyEvent.EventObserver { updateCart() }
    private val cartCompactNeedsUpdateObserver = EmptyEvent.EventObserver { updateCartCompact() }
    private val cartCityChangedObserver = EmptyEvent.EventObserver { updateCart() }

    /**
     * Guests get the cart loaded at once. For authorized users the first load comes from one of
     * the observers below, for example a city change or a waiting-list value.
     */
    init {
        if (!App.instance.isAuthorized())
            updateCart()

        // observeForever is not tied to a lifecycle, so every registration here is undone in
        // onCleared. A LiveData that already holds a value calls its new observer right away,
        // which can start a load during construction.
        mainVM.favoriteProductIdList.observeForever(favoriteObserver)
        mainVM.waitingListId.observeForever(waitingListObserver)
        _cartNeedsUpdateEvent.observeForever(cartNeedsUpdateObserver)
        _cartCompactNeedsUpdateEvent.observeForever(cartCompactNeedsUpdateObserver)
        mainVM.cartCityChangedEvent.observeForever(cartCityChangedObserver)
    }

    override fun onCleared() {
        mainVM.favoriteProductIdList.removeObserver(favoriteObserver)
        mainVM.waitingListId.removeObserver(waitingListObserver)
        _cartNeedsUpdateEvent.removeObserver(cartNeedsUpdateObserver)
        _cartCompactNeedsUpdateEvent.removeObserver(cartCompactNeedsUpdateObserver)
        mainVM.cartCityChangedEvent.removeObserver(cartCityChangedObserver)
        super.onCleared()
    }

    /**
     * isChecking selects the request in getCartResult. On success the whole screen state is
     * rebuilt through onCartUpdated; otherwise only ERROR or FAILURE is posted and cartItems stays
     * as it was.
     */
    fun updateCart(isChecking: Boolean = false) {
        // Cancelling first means a slower older response can never overwrite a newer one.
        cartJob?.cancel()
        cartJob = viewModelScope.launch(IO) {
            _updatingCart.postValue(true)
            updateInProgress = true
            try {
                _networkStateEvent.postValue(Event(NetworkState.LOADING))
                val cartResponse = getCartResult(isChecking)
                if (cartResponse.status == "success") {
                    onCartUpdated(cartResponse)
                    // getInt returns 0 when nothing is stored. If the stored value is 0 and the
                    // response hash is 12345, the cart is sent and 12345 is stored; the next
                    // response with 12345 skips the send. A null hash compares unequal, so the
                    // cart is sent and 0 is stored.
                    if (prefs.getInt("pref_hash_cart", 0) != cartResponse.data?.cartHashCode) {
                        mindboxSendCart(App.instance.applicationContext, cartResponse)
                        prefs.edit().putInt("pref_hash_cart", cartResponse.data?.cartHashCode.orZero()).apply()
                    }
                    updateCartCompactDone = false
                } else {
                    _networkStateEvent.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: CancellationException) {
                return@launch
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateCart")
                _networkStateEvent.postValue(Event(NetworkState.FAILURE))
            }
            updateInProgress = false
            _updatingCart.postValue(false)
        }
    }

    /**
     * Not kept in cartJob, so updateCart does not cancel it, and it never touches updateInProgress
     * or updatingCartEvent.
     */
    fun updateCartCompact() {
        viewModelScope.launch(IO) {
            try {
                // LOADING is posted before the request, so SUCCESS from onCartUpdated is the
                // final state after a successful compact update.
                _networkStateEvent.postValue(Event(NetworkState.LOADING))
                val cartResponse = ApiService.API.getShortCart().toCartResponse()
                if (cartResponse.status == "success") {
                    // The hash check needs the full cart, so getCartForMindBox fetches it in its
                    // own coroutine; this load does not wait for it.
                    getCartForMindBox()
                    onCartUpdated(cartResponse)
                    updateCartCompactDone = true
                } else {
                    _networkStateEvent.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                _networkStateEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * With needCheckingItems the server receives the ids of the products currently checked in
     * cartItems and returns the cart for that selection; otherwise the plain cart for the current
     * promocode is fetched.
     */
    private suspend fun getCartResult(needCheckingItems: Boolean): CartResponse {
        if (needCheckingItems) {
            val checkedItems = cartItems
                .filterIsInstance<ProductCartItem>()
                .filter { it.isChecked }
                .map { it.id.toString() }
            val body = CartBodyParams(checkedItems, mainVM.promocode)
            val checkingResponse = ApiService.API.setCartItemsChecked(body)
            return checkingResponse.toCartResponse()
        }
        return ApiService.API.getCart(mainVM.promocode)
    }

    /**
     * Debounces selection changes. With toggles at 0, 300 and 800 ms, the first two jobs are
     * cancelled and a single checked reload starts at about 1800 ms.
     */
    fun setCheckedCartItems() {
        checkingJob?.cancel()
        checkingJob = viewModelScope.launch(IO) {
            delay(CART_UPDATING_AFTER_CHECKING_ITEMS_DELAY_MS)
            // delay already throws when the job is cancelled; this check also stops a cancel that
            // lands just after delay resumes.
            if (isActive) {
                updateCart(isChecking = true)
            }
        }
    }

    /**
     * cartItems is replaced and marked before cartUpdatedEvent is posted, so observers read the
     * final flags. The buyer fields become null when the response has no last order data.
     */
    private fun onCartUpdated(cartResponse: CartResponse) {
        lastBuyerStore = cartResponse.data?.last_order_data?.BUYER_STORE
        lastBuyerAddress = cartResponse.data?.last_order_data?.ADDRESS_INFO
        setFooterValues(cartResponse.data?.order)
        cartItems = cartResponse.data?.toCartItems().orEmpty()
        markProductsInFavourite()
        markProductsInWishlist()
        _cartUpdatedEvent.postValue(EmptyEvent())
        // Counts units, not rows: two products with itemsCount 2 and 3 give 5.
        _cartCount.postValue(cartItems.filterIsInstance<ProductCartItem>().sumOf { it.itemsCount })
        _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
    }

    /**
     * Flags are written into the items of the current list in place. A product counts as favourite
     * when either its own id or its parentId is in mainVM's list; an empty or null list clears
     * every flag.
     */
    private fun markProductsInFavourite() {
        cartItems.filterIsInstance<ProductCartItem>().forEach { item ->
            val favourite = mainVM.favoriteProductIdList.value.orEmpty()
            val favourite1 = favourite.any { it == item.id }
            val favourite2 = favourite.any { it == item.parentId }
            item.isInFavourite = favourite1 || favourite2
        }
    }

    /**
     * Same rule as markProductsInFavourite, applied to mainVM's waiting-list ids.
     */
    private fun markProductsInWishlist() {
        cartItems.filterIsInstance<ProductCartItem>().forEach { item ->
            val waitingList = mainVM.waitingListId.value.orEmpty()
            val favourite1 = waitingList.any { it == item.id }
            val favourite2 = waitingList.any { it == item.parentId }
            item.isInWishlist = favourite1 || favourite2
        }
    }

    /**
     * isCompact picks which reload follows a successful change: the short cart when true, the full
     * cart when false.
     */
    fun changeCartItemsCount(id: String, quantity: String, isCompact: Boolean = true) {

        // Only the exact string "0" is routed to removal; id must parse as a Long here, or toLong
        // throws on the caller's thread.
        if (quantity == "0") {
            remove(arrayOf(id.toLong()), isCompact)
            return
        }
        viewModelScope.launch(IO) {
            updateInProgress = true
            _networkStateEvent.postValue(Event(NetworkState.LOADING))
            try {
                val body = getChangeCartCountBody(id, quantity)
                val response = ApiService.API.changeCartCount(body)
                if (response.status == "success") {
                    // The event is observed forever in init, so posting it is what starts the
                    // reload.
                    if (isCompact)
                        _cartCompactNeedsUpdateEvent.postValue(EmptyEvent())
                    else
                        _cartNeedsUpdateEvent.postValue(EmptyEvent())
                    // When the server reports the change as an addition, the product is fetched
                    // again in a separate coroutine for the analytics event.
                    if (response.data?.isAdded == true)
                        getProductForSendAmEvent(id)
                } else {
                    _networkStateEvent.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                // On failure nothing in cartItems changed, so this redraw puts back the quantity
                // the screen had shown before.
                _cartUpdatedEvent.postValue(EmptyEvent())
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "changeCartItemsCount")
                _networkStateEvent.postValue(Event(NetworkState.FAILURE))
            }
            updateInProgress = false
        }
    }

    private fun getChangeCartCountBody(id: String, quantity: String): ChangeCartCountBody {
        return ChangeCartCountBody(ChangeCartCountBody.Product(id, quantity))
    }

    /**
     * Called only from onCartUpdated. A missing order makes isNotMinimalSum false; the numeric
     * fields take whatever orZero gives for a null input.
     */
    private fun setFooterValues(order: CartResponse.Order?) {
        price = order?.total.orZero()
        oldPrice = order?.full_sum.orZero()
        count = order?.count.orZero()
        isNotMinimalSum = order?.is_not_minimal_sum ?: false
        minOrderSum = order?.minimal_order_sum.orZero()
        needOrderSum = order?.need_order_sum.orZero()
    }

    /**
     * Assigns value directly, so this and the other send* methods must be called on the main
     * thread.
     */
    fun sendGoToCatalogEvent() {
        _goToCatalogEvent.value = EmptyEvent()
    }

    fun sendGoToActionsEvent() {
        _goToActionsEvent.value = EmptyEvent()
    }

    fun sendChangeCityEvent() {
        _changeCityEvent.value = EmptyEvent()
    }


    /**
     * The copy is taken before the current items are marked. On success the copy is marked as
     * well; on failure or a non-success status it keeps the old flag. Assigning it back therefore
     * rolls back a failed optimistic change.
     */
    fun addToFavourite(id: Long) {
        viewModelScope.launch(IO) {
            updateInProgress = true
            val tempCartItems = getCartItemsCopy()
            cartItems.filterIsInstance<ProductCartItem>()
                .firstOrNull { it.id == id }?.isInFavourite = true
            try {
                val userToken = App.instance.userToken.orEmpty()
                val response = ApiService.API.addFavorites(userToken, id)
                if (response.status == "success") {
                    tempCartItems.filterIsInstance<ProductCartItem>()
                        .firstOrNull { it.id == id }?.isInFavourite = true
                    mainVM.updateFavorite()
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addToFavourite")
                App.log("Error adding product to favourite: $e")
            }
            // Runs after both outcomes, so the screen always redraws with the kept or rolled-back
            // state.
            cartItems = tempCartItems
            _cartUpdatedEvent.postValue(EmptyEvent())
            updateInProgress = false
        }
    }

    /**
     * Mirror of addToFavourite: clears the flag at once and restores it if the server call does
     * not succeed.
     */
    fun removeFromFavourite(id: Long) {
        viewModelScope.launch(IO) {
            updateInProgress = true
            val tempCartItems = getCartItemsCopy()
            cartItems.filterIsInstance<ProductCartItem>()
                .firstOrNull { it.id == id }?.isInFavourite = false
            try {
                val userToken = App.instance.userToken.orEmpty()
                val response = ApiService.API.removeFavorite(userToken, id)
                if (response.status == "success") {
                    tempCartItems.filterIsInstance<ProductCartItem>()
                        .firstOrNull { it.id == id }?.isInFavourite = false
                    mainVM.updateFavorite()
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "removeFromFavourite")
                App.log("Error removing product from favourite: $e")
            }
            cartItems = tempCartItems
            _cartUpdatedEvent.postValue(EmptyEvent())
            updateInProgress = false
        }
    }

    /**
     * The when has no else branch, so a new CartItem subtype needs a branch here or this no longer
     * compiles.
     */
    private fun getCartItemsCopy(): List<CartItem> = cartItems.map { item ->
        when (item) {
            is CityCartItem -> item.copy()
            is ProductCartItem -> item.copy()
            is SummaryCartItem -> item.copy()
            is PromosCartItem -> item.copy()
            is TitleCartItem -> item.copy()
            is ControlCartItem -> ControlCartItem(item.isChecked, item.clearButtonText)
        }
    }

    /**
     * Failures are only logged and reported; no network state is posted and no reload follows, so
     * the screen keeps showing the items.
     */
    fun remove(id: Array<Long>, isCompact: Boolean = true) {
        viewModelScope.launch(IO) {
            updateInProgress = true
            try {
                val bodyParams = RemoveCartItemBody(id.map { it.toString() }.toTypedArray())
                val response = ApiService.API.removeCartItem(bodyParams)
                if (response.status == "success") {
                    if (isCompact)
                        _cartCompactNeedsUpdateEvent.postValue(EmptyEvent())
                    else
                        _cartNeedsUpdateEvent.postValue(EmptyEvent())
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "remove")
                App.log("Error removing product from cart: $e")
            }
            updateInProgress = false
        }
    }

    /**
     * Fires after ONBOARDING_ANIMATION_DELAY and is not cancelled by a second call, so two quick
     * calls post the event twice.
     */
    fun sendOnboardingEvent() {
        viewModelScope.launch(IO) {
            delay(ONBOARDING_ANIMATION_DELAY)
            _onboardingEvent.postValue(EmptyEvent())
        }
    }

    /**
     * The new flags are shown at once; the server learns of them only after the debounce in
     * setCheckedCartItems.
     */
    fun selectAllProducts() {
        val tempCartItems = getCartItemsCopy()
        tempCartItems.filterIsInstance<ProductCartItem>().forEach {
            it.isChecked = true
        }
        cartItems = tempCartItems
        _cartUpdatedEvent.postValue(EmptyEvent())
        setCheckedCartItems()
    }

    fun clearProductsSelection() {
        val tempCartItems = getCartItemsCopy()
        tempCartItems.filterIsInstance<ProductCartItem>().forEach {
            it.isChecked = false
        }
        cartItems = tempCartItems
        _cartUpdatedEvent.postValue(EmptyEvent())
        setCheckedCartItems()
    }

    /**
     * With products 1, 2 and 3 and only 2 checked, only 2 is removed; with none checked, all three
     * are removed. Both paths reload the full cart.
     */
    fun removeSelected() {
        val selectedItems = cartItems.filterIsInstance<ProductCartItem>()
            .filter { it.isChecked }.map { it.id }
        if (selectedItems.isNotEmpty())
            remove(selectedItems.toTypedArray(), false)
        else
            remove(cartItems.filterIsInstance<ProductCartItem>().map { it.id }.toTypedArray(), false)
    }

    fun sendPromoClickedEvent(promoId: Long) {
        _promoClickedEvent.value = Event(promoId)
    }

    fun sendAddAccessoriesEvent(productId: Long) {
        _addAccessoriesEvent.value = Event(productId)
    }

    fun sendAddGiftsEvent(productId: Long) {
        _addGiftsEvent.value = Event(productId)
    }

    fun sendAddExtraEvent(extraId: Long) {
        _addExtraEvent.value = Event(extraId)
    }

    /**
     * Returns 0 when the offer is not in the cart.
     */
    fun getCartOffersCount(offerId: Long): Int = cartItems.filterIsInstance<ProductCartItem>()
        .firstOrNull { it.id == offerId }?.itemsCount ?: 0

    /**
     * An id is posted only when both the response status and data.success report success; a null
     * idShareCart is posted as an empty string.
     */
    fun shareCart() {
        viewModelScope.launch(IO) {
            try {
                val response = ApiService.API.shareCart()
                if (response.status == "success")
                    response.data?.takeIf { it.success == true }?.let {
                        _shareCartEvent.postValue(Event(it.idShareCart.orEmpty()))
                    }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "shareCart")
                App.log("Network exception while sharing the cart.")
            }
        }
    }

    /**
     * Toast runs on the caller's thread, so this must be called from the main thread. Guests are
     * sent to auth instead of getting a request.
     */
    fun addToWaitingList(product: ProductCartItem) {
        if (App.instance.isAuthorized()) {
            val alreadyInWaitingList = mainVM.waitingList?.listId?.contains(product.id) == true
            if (alreadyInWaitingList)
                Toast.makeText(
                    App.instance,
                    App.instance.getString(R.string.toastAlreadyInWaitingList),
                    Toast.LENGTH_SHORT
                ).show()
            else
                mainVM.addItemInWaitingList(
                    product.id.toString(),
                    product.title,
                    product.productUrl
                )
        } else {
            mainVM.sendNeedAuthEvent()
        }
    }

    /**
     * Uses an empty promocode; the stored hash is updated only after mindboxSendCart returns.
     */
    private fun getCartForMindBox() {
        viewModelScope.launch(IO) {
            try {
                val response = ApiService.API.getCart("")
                if (response.status == "success") {
                    if (prefs.getInt("pref_hash_cart", 0) != response.data?.cartHashCode) {
                        val startTime = System.currentTimeMillis()
                        mindboxSendCart(App.instance.applicationContext, response)
                        App.log("MBtime - ${System.currentTimeMillis() - startTime}")
                        prefs.edit()
                            .putInt("pref_hash_cart", response.data?.cartHashCode.orZero())
                            .apply()
                    }
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getCartForMindBox")
            }
        }
    }

    /**
     * Failures are recorded to Crashlytics only, and the add to the cart stays in place.
     */
    private fun getProductForSendAmEvent(id: String) {
        viewModelScope.launch(IO) {
            try {
                val productsResponse = ApiService.API.getProductForSendAmEvent(id)
                if (productsResponse.status == "success")
                    amSendAddToCartProductEvent(
                        productsResponse.toAppMetricaEventProduct(),
                        null
                    )
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getProductForSendAmEvent")
            }
        }
    }


    /**
     * Ignores modelClass and always builds a CartViewModel for the given mainVM, so it must only
     * be used to request this class.
     */
    class Factory(private val mainVM: MainActivityViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CartViewModel(mainVM) as T
        }
    }

    /**
     * Both delays are in milliseconds.
     */
    companion object {
        const val CART_UPDATING_AFTER_CHECKING_ITEMS_DELAY_MS = 1000L
        const val ONBOARDING_ANIMATION_DELAY = 1500L
    }
}
