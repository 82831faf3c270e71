/*
 * Drives the checkout screen: it holds the buyer's form fields and choices, sends them to the
 * ordering endpoint and turns each reply into LiveData state and one-shot events for the UI.
 * updateOrdering is the hub. It runs on Dispatchers.IO and builds the request in
 * getOrderingResponse from private getters that validate only for AJAX_SAVE. On a refresh reply it
 * rebuilds shops, receiving state, pickup points, tariffs, payment and "product is out" choices,
 * and sometimes launches another refresh. When the reply carries an order id, it finishes instead:
 * an invoice lookup for pay system 15, otherwise endOrdering. UI-facing selection methods use
 * setValue and so belong on the main thread, while coroutine work posts values; many getters read
 * the last reply kept in orderingResponse.
 */
package ru.talvito.boobl.presentation.fragments.makeOrder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiPostRuService
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.CoordPointsBodyParams
import ru.talvito.boobl.api.responses.OrderDetailResponse
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.api.responses.getPickupPointsShops
import ru.talvito.boobl.api.responses.PickupPointListResponse
import ru.talvito.boobl.models.DeliveryCompany
import ru.talvito.boobl.models.PaySystem
import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.models.ProductIsOutItem
import ru.talvito.boobl.models.getDeliveryOptions
import ru.talvito.boobl.models.getPickupPointsShops
import ru.talvito.boobl.models.getShops
import ru.talvito.boobl.models.toDeliveryCompany
import ru.talvito.boobl.models.toPaySystems
import ru.talvito.boobl.models.toProductIsOutItem
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.presentation.fragments.makeOrder.utils.ReceivingState
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.PhoneFilter
import ru.talvito.boobl.utils.getDeviceUUID
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

/**
 * Reads the signed-in user's personal data and the promo code from the activity ViewModel;
 * clearOrderData is the one place it writes back, calling applyPromocode.
 */
class MakeOrderViewModel(private val mainActivityVM: MainActivityViewModel) : BaseViewModel() {

    /**
     * Loading, success, error and failure of the ordering request; OrderingException validation
     * failures still end with SUCCESS here, and their text goes to orderingExceptionEvent.
     */
    private val _networkStateEvent = MutableLiveData<Event<NetworkState>>()
    val networkStateEvent = _networkStateEvent.toLiveData()

    var orderingError: String? = null
        private set
    /**
     * Last successful reply without an order id. updateOrdering sets it before processing the
     * reply, so helpers such as getNewSelectedTopType and tryGetCommentFromAddress read the new
     * data. Cleared by clearOrderData and clearShop.
     */
    var orderingResponse: OrderingResponse? = null
        private set
    /**
     * Selected pay system; written with postValue, so a value set from the IO coroutine shows up
     * in .value only after the main thread applies it.
     */
    private var _paySystemId = MutableLiveData<Long?>()
    val paySystemId = _paySystemId.toLiveData()
    /**
     * Number of the order the server created; fetchCreatedOrder and sendPaymentUpdate overwrite it
     * when given an id.
     */
    var createdOrderNumber: String? = null
    private var _paymentLink: String? = null
    /**
     * Read-once: each read hands back the stored link and clears it, so a second read yields null;
     * a blank link is also reported as null. endOrdering reads the backing field, not this getter,
     * so it does not consume the link.
     */
    val paymentLink: String?
        get() {
            val paymentBnplLink = _paymentLink
            _paymentLink = null
            return if (paymentBnplLink.isNullOrBlank()) null else paymentBnplLink
        }
    /**
     * Set by endOrdering only for pay systems listed in FinishOrderFragment.BNPL_SYSTEM_CODE;
     * cleared by clearPaymentBnplLink.
     */
    var paymentBnplLink: String? = null
        private set
    private val _orderFinishedEvent = MutableLiveData<EmptyEvent>()
    val orderFinishedEvent = _orderFinishedEvent.toLiveData()
    private val _orderingExceptionEvent = MutableLiveData<Event<String>>()
    val orderingExceptionEvent = _orderingExceptionEvent.toLiveData()
    /**
     * First coupon of the last successful refresh, or null when there is none.
     */
    private val _coupon = MutableLiveData<OrderingResponse.Coupon?>(null)
    val coupon = _coupon.toLiveData()

    /**
     * Buyer fields: edited by the UI, filled in init from the user's profile and overwritten from
     * the server's order properties after every successful refresh.
     */
    var name = ""
    var surname = ""
    var phone = ""
    /**
     * Recipient fields are sent and validated only while isAnotherPerson is true; otherwise
     * getOrderingResponse sends null for them.
     */
    var anotherName = ""
    var anotherSurname = ""
    var anotherPhone = ""
    var email = ""
    var comment = ""
    /**
     * Fired when a saved address comment is copied into comment.
     */
    private val _addressCommentEvent = MutableLiveData<EmptyEvent>()
    val addressCommentEvent = _addressCommentEvent

    var isAnotherPerson = false

    /**
     * Chosen shop for SELF delivery; updateShops replaces it with the matching object from the new
     * list, or with null when the shop is gone.
     */
    private val _shop = MutableLiveData<PickupPoint?>(null)
    val shop = _shop.toLiveData()
    /**
     * Chosen pickup point; updatePickupPoints clears it when it is no longer in the current,
     * possibly filtered, list.
     */
    private val _pickup = MutableLiveData<PickupPoint?>(null)
    val pickup = _pickup.toLiveData()
    /**
     * Delivery options for the current delivery type, for observers; _tarif is the option shown as
     * selected.
     */
    private val _tarifs = MutableLiveData<List<PickupPoint>>()
    val tarifs = _tarifs.toLiveData()
    private val _tarif = MutableLiveData<PickupPoint?>(null)
    val tarif = _tarif.toLiveData()
    private val _pickupPointSelectedEvent = MutableLiveData<EmptyEvent>()
    val pickupPointSelectedEvent = _pickupPointSelectedEvent.toLiveData()

    /**
     * getBuyerStore sets SHOPS whenever the delivery type resolves to SELF.
     */
    var mapMode = MapMode.SHOPS

    /**
     * Refilled on each reply: shops by updateShops, pickups by either updatePickupPoints overload.
     */
    var shops = mutableListOf<PickupPoint>()
    var pickups = mutableListOf<PickupPoint>()

    /**
     * Delivery-company filter entries with their isChecked flags. They are built once from a
     * refresh reply and rebuilt from a map request only when the company count changes, so the
     * user's checks survive ordinary refreshes.
     */
    var deliveryCompanies = emptyList<DeliveryCompany>()
        private set

    /**
     * Pickup points passing the company filter; null means no filter has been applied, and the
     * full pickups list is used instead.
     */
    var selectedPickups: MutableList<PickupPoint>? = null

    /**
     * Points to draw on the map; getPointForDraw appends to it on every map request, and only
     * resetPickupsList empties it.
     */
    val newPickupList = mutableListOf<PickupPoint>()

    private val _submitPickupListEvent = MutableLiveData<EmptyEvent>()
    val submitPickupListEvent = _submitPickupListEvent.toLiveData()

    private val _drawPickupEvent = MutableLiveData<EmptyEvent>()
    val drawPickupEvent = _drawPickupEvent.toLiveData()

    /**
     * Shop id to restore when no shop is selected; tryGetLastShop uses it once and clears it.
     * selectTopReceivingType also clears it.
     */
    private var lastUserBuyerStore: String? = null
    /**
     * Address remembered by setLastUserBuyerAddress. getOrderingResponse falls back to its fields,
     * and the next successful refresh clears it, so it only fills requests sent before that
     * refresh.
     */
    private var lastUserBayuerAddrs: OrderingResponse.Address? = null
    /**
     * Available and chosen receiving types; getDeliveryType derives the delivery type string from
     * it, and null means nothing has been set up yet.
     */
    var receivingState: ReceivingState? = null
        private set
    private val _receivingStateUpdatedEvent = MutableLiveData<EmptyEvent>()
    val receivingStateUpdatedEvent = _receivingStateUpdatedEvent.toLiveData()

    /**
     * Id of the selected saved address; getAddressForAddressDelivery looks it up in the ADDRESS
     * entry of the last reply.
     */
    private val _address = MutableLiveData<Long?>()
    val address = _address.toLiveData()

    private val _orderResponse = MutableLiveData<OrderDetailResponse.Data?>()
    val orderResponse = _orderResponse.toLiveData()

    private val _makeOrderButtonClickedEvent = MutableLiveData<EmptyEvent>()
    val makeOrderButtonClickedEvent = _makeOrderButtonClickedEvent.toLiveData()

    private val _networkStatePostEvent = MutableLiveData<Event<NetworkState>>()
    val networkStatePostEvent = _networkStatePostEvent.toLiveData()

    private val _getNewScheduleEvent = MutableLiveData<EmptyEvent>()
    val getNewScheduleEvent = _getNewScheduleEvent.toLiveData()

    private val _pickupHereButtonClickedEvent = MutableLiveData<Event<PickupPoint?>>()
    val pickupHereButtonClickedEvent = _pickupHereButtonClickedEvent.toLiveData()

    private val _hideListPickupPointEvent = MutableLiveData<EmptyEvent>()
    val hideListPickupPointEvent = _hideListPickupPointEvent.toLiveData()

    private val _networkStateInvoiceIdEvent = MutableLiveData<Event<NetworkState>>()
    val networkStateInvoiceIdEvent = _networkStateInvoiceIdEvent.toLiveData()

    private val _networkStatePaymentUpdatedEvent = MutableLiveData<Event<NetworkState>>()
    val networkStatePaymentUpdatedEvent = _networkStatePaymentUpdatedEvent.toLiveData()

    /**
     * Set through getSbolInstall; while true, paymentSystems hides the pay system with id 15.
     */
    private var sbolNotInstall = false
    /**
     * Invoice id fetched by getInvoiceId and exposed through invoiceIdForSdk.
     */
    private var sbolInvoiceId: String? = null

    private var _productIsOutId = MutableLiveData<Long?>()
    /**
     * Renames the JVM getter so it does not share its name with the private getProductIsOutId().
     */
    @get:JvmName("getProductIsOutIdLiveData")
    val productIsOutId = _productIsOutId.toLiveData()

    private val _networkStatePickupPointsEvent = MutableLiveData<Event<NetworkState>>()
    val networkStatePickupPointsEvent = _networkStatePickupPointsEvent.toLiveData()

    private val _setBehaviorStateEvent = MutableLiveData<EmptyEvent>()
    val setBehaviorStateEvent = _setBehaviorStateEvent.toLiveData()

    /**
     * Tariff actually sent to the server; _tarif only mirrors it for observers.
     * selectDeliveryOption and updateOptionsAndUpdateOrderingIfNeeded set it, and clearShop resets
     * it.
     */
    private var selectedTarif: PickupPoint? = null

    /**
     * Runs before any refresh, so the first request already carries the profile's name, surname,
     * phone and email.
     */
    init {
        initUserData()
    }

    fun clearPaymentBnplLink() {
        if (paymentBnplLink != null) {
            paymentBnplLink = null
        }
    }

    /**
     * Sends the form with the given action and processes the reply on Dispatchers.IO. A reply
     * without an order id is a refresh result. On success it is stored and applied step by step,
     * and two steps may launch a fresh refresh and stop this one: a pending new address and a
     * tariff mismatch. A reply with an order id means the order was placed. Validation failures
     * are thrown as OrderingException before any network call; other exceptions go to Crashlytics
     * and end as FAILURE. Each call launches its own coroutine.
     */
    fun updateOrdering(ajax: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateEvent.postValue(Event(NetworkState.LOADING))
            try {
                val response = getOrderingResponse(ajax)
                if (response.data?.orderId == null) {
                    if (response.status == "success") {
                        // Cleared on every successful refresh, so the address fallback in
                        // getOrderingResponse applies only until the server has answered once.
                        lastUserBayuerAddrs = null
                        orderingResponse = response

                        // Must run after orderingResponse is set. Its choice is posted, so later
                        // steps in this coroutine may still see the old _paySystemId.value.
                        updateSelectedPaymentType(response)

                        // The request just sent read the address fields from the previous reply,
                        // which may have lacked the new address. This reply contains it, so its
                        // comment is looked up now and a second refresh sends the full address.
                        if (pendingNewCreatedAddress != null) {
                            tryGetCommentFromAddress(orZero(pendingNewCreatedAddress))
                            pendingNewCreatedAddress = null
                            updateOrdering(AJAX_REFRESH)
                            return@launch
                        }

                        // Order matters. Shops come first so a remembered shop can be found in the
                        // new list, and the receiving state must exist before the delivery-type
                        // lookups that follow. getBuyerStore is called for its side effects: it
                        // sets mapMode and, through getStoreId, may restore the remembered shop.
                        updateShops(response)
                        initializeReceivingState(response)
                        getBuyerStore(ajax)
                        updatePickupPoints(response)
                        getUserData(response)
                        // If the server chose a different tariff, a new refresh is already
                        // running, and this one stops without posting the coupon or SUCCESS,
                        // leaving the loading state to that request.
                        val optionsWasUpdated = updateOptionsAndUpdateOrderingIfNeeded(response)
                        if (optionsWasUpdated) return@launch
                        _coupon.postValue(
                            response.data?.coupons?.firstOrNull()
                        )
                        updateSelectedProductIsOutItem(response)
                        _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
                    } else {
                        _networkStateEvent.postValue(Event(NetworkState.ERROR))
                    }
                } else {
                    // An order id means the order exists: keep its number and the payment link for
                    // the finishing steps.
                    createdOrderNumber = response.data.orderId.toString()
                    _paymentLink = response.data.payment_link
                    // Pay system 15 needs an invoice id. The one-second pause comes before that
                    // request, and getInvoiceId then posts the remaining state events.
                    if (_paySystemId.value == 15L) {
                        delay(1000)
                        getInvoiceId(createdOrderNumber)
                    } else {
                        endOrdering()
                        _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
                    }
                }
            } catch (e: Exception) {
                // Validation errors are shown to the user: a message event, plus SUCCESS so
                // loading ends without the failure state.
                if (e is OrderingException) {
                    _orderingExceptionEvent.postValue(Event(e.message ?: ""))
                    _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
                } else {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.setCustomKey("function", "updateOrdering")
                    _networkStateEvent.postValue(Event(NetworkState.FAILURE))
                }
            }
        }
    }

    /**
     * Collects every request field from the getters below. They validate only when ajax is
     * AJAX_SAVE, throwing OrderingException on the first missing value in call order, so a missing
     * pay system is reported before a missing name, and so on. For any other action, the coupon
     * actions included, none of the validators throws, and missing values go out as null.
     */
    private suspend fun getOrderingResponse(ajax: String): OrderingResponse {
        val api = ApiService.getAPI()
        val paymentId = getPaySystemId(ajax)
        val paySystemId = getPaySystemId(ajax)
        val isAnother = if (isAnotherPerson) "Y" else null
        val userName = getName(ajax)
        val userSurname = getSurname(ajax)
        val userPhone = getPhone(ajax)
        val recipientName = getAnotherName(ajax)
        val recipientSurname = getAnotherSurname(ajax)
        val recipientPhone = getAnotherPhone(ajax)
        val userEmail = email
        // Blank comments are sent as null, others trimmed: "  at the door " becomes "at the door".
        val userComment = comment.ifBlank { null }?.trim()
        val deliveryId = getDeliveryId(ajax)
        // For SELF delivery this repeats getStoreId and also resets mapMode to SHOPS; other types
        // give null.
        val buyerStore = getBuyerStore(ajax)
        val storeId = getStoreId(ajax)
        val storeXmlId = getStoreXmlId(ajax)
        val promocode = mainActivityVM.promocode
        // fall back to the address chosen by the user before the last refresh
        val fullAddress = getFullAddress(ajax) ?: lastUserBayuerAddrs?.addres
        val zip = getZip(ajax) ?: lastUserBayuerAddrs?.zip
        val city = getCity(ajax) ?: lastUserBayuerAddrs?.city
        val pickupPointId = getPickupPointId(ajax)
        val fias = getFias(ajax) ?: lastUserBayuerAddrs?.fias_code
        val tarifId = getTarifId(ajax)
        val transId = getTarifId(ajax)
        val deliveryDate = getDeliveryDate(ajax)
        val chooseAddress = getChooseAddress(ajax)
        val pvzIndex = getPvzIndex(ajax)
        // Unlike getTarifId, reads the tariff's own tariffId field and is sent on every action
        // without validation.
        val tariffId = getTariffId()
        val deviceUUID = setDeviceUUID(ajax)
        val operation = getOperation(ajax)
        val mindboxCheck = getMindboxCheck(ajax)
        val endpointId = getEndpointId(ajax)
        val productIsOut = getProductIsOutId()
        val utmSource = getUtmSource(ajax)
        val addressId = getAddressId(ajax)
        return api.ordering(
            userName,
            userSurname,
            userPhone,
            isAnother,
            recipientName,
            recipientSurname,
            recipientPhone,
            userEmail,
            userComment,
            paymentId,
            paySystemId,
            deliveryId,
            buyerStore,
            storeId,
            storeXmlId,
            fullAddress,
            zip,
            city,
            tarifId,
            transId,
            deliveryDate,
            tariffId,
            pickupPointId,
            fias,
            chooseAddress,
            addressId,
            promocode,
            soaAction = ajax,
            utmSource = utmSource,
            pvzIndex = pvzIndex,
            deviceUUID = deviceUUID,
            operation = operation,
            mindbox = mindboxCheck,
            endpointId = endpointId,
            productOutCode = productIsOut
        )
    }

    /**
     * Overwrites the buyer fields with the reply's NAME, SURNAME, EMAIL and PHONE properties; a
     * missing property clears the field, discarding what the user typed.
     */
    private fun getUserData(response: OrderingResponse) {
        name = response.data?.properties?.firstOrNull { it.code == "NAME" }?.value ?: ""
        surname = response.data?.properties?.firstOrNull { it.code == "SURNAME" }?.value ?: ""
        email = response.data?.properties?.firstOrNull { it.code == "EMAIL" }?.value ?: ""
        phone = response.data?.properties?.firstOrNull { it.code == "PHONE" }?.value ?: ""
    }

    /**
     * Keeps the user's pay system while the reply still offers it; otherwise takes the entry the
     * server marks checked "Y", and leaves the choice alone if none is marked. Example: the user
     * chose 7, the reply offers 3 and 5 with 5 checked, so 5 is posted.
     */
    private fun updateSelectedPaymentType(response: OrderingResponse) {
        if (_paySystemId.value == null || !checkPaySystemInList(response)) {
            response.data?.pay_system?.firstOrNull { it.checked == "Y" }?.id
                ?.let { setPaymentSystem(it) }
        } else {
            setPaymentSystem(orZero(_paySystemId.value))
        }
    }

    /**
     * A reply without a pay system list counts as containing the current choice, so it is kept; an
     * empty list counts as not containing it.
     */
    private fun checkPaySystemInList(response: OrderingResponse): Boolean {
        val paySystems = response.data?.pay_system ?: return true
        if (paySystems.isEmpty()) return false
        return paySystems.any { it.id == _paySystemId.value }
    }

    /**
     * Returns the SELF entry's id when its type equals the current delivery type, otherwise the id
     * of the pickup-list entry with that type, or null. Throws like getDeliveryType when saving
     * with no type chosen.
     */
    private fun getDeliveryId(ajax: String): String? {
        val deliveryType = getDeliveryType(ajax)
        return when (orderingResponse?.data?.delivery?.self?.type) {
            deliveryType -> orderingResponse?.data?.delivery?.self?.id
            else -> orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == deliveryType }?.id
        }
    }

    /**
     * Pay systems built from the last reply, with the current choice passed in; id 15 is dropped
     * while sbolNotInstall is true.
     */
    val paymentSystems: List<PaySystem> get() {
        val paySystems = orderingResponse?.data?.pay_system
        var result = paySystems.toPaySystems(_paySystemId.value)
        if (sbolNotInstall) {
            result = result.filter { it.id != 15L }
        }
        return result
    }

    /**
     * Saved addresses from the reply's ADDRESS delivery entry; empty when there is no reply or no
     * such entry.
     */
    val addresses: List<OrderingResponse.Address> get() {
        return orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == ADDRESS_ID }?.address
            ?: emptyList()
    }

    /**
     * postValue lets this be called from the IO coroutine as well as from the UI.
     */
    fun setPaymentSystem(paysystemId: Long) {
        _paySystemId.postValue(paysystemId)
    }

    private fun sendAddressCommentEvent() {
        _addressCommentEvent.postValue(EmptyEvent())
    }

    /**
     * Missing profile values become empty strings; without personal data the fields keep their
     * defaults.
     */
    private fun initUserData() {
        mainActivityVM.userPersonalInfo?.personalData?.let {
            name = it.name ?: ""
            surname = it.lastName ?: ""
            phone = it.phone ?: ""
            email = it.email ?: ""
        }
    }

    /**
     * Must be called on the main thread, since it uses setValue before launching a refresh.
     */
    fun selectShop(shop: PickupPoint?) {
        _shop.value = shop
        _pickupPointSelectedEvent.value = EmptyEvent()
        updateOrdering(AJAX_REFRESH)
    }

    fun selectPickup(pickup: PickupPoint?) {
        _pickup.value = pickup
        _pickupPointSelectedEvent.value = EmptyEvent()
        updateOrdering(AJAX_REFRESH)
    }

    /**
     * Refills shops in place and re-resolves the selected shop by id, so afterwards _shop holds an
     * object from the latest list or null.
     */
    private fun updateShops(orderingResponse: OrderingResponse) {
        shops.clear()
        shops.addAll(orderingResponse.getShops())
        val pickupShopId = _shop.value?.id
        val pickupShopTarget = shops.firstOrNull { it.id == pickupShopId }
        _shop.postValue(pickupShopTarget)
    }

    fun clearDeliveryCompanies() {
        deliveryCompanies = emptyList()
    }

    /**
     * Pickups from a refresh reply. The selection is checked against selectedPickups when a
     * company filter exists, otherwise against all pickups. Example: point X is selected, the
     * filter keeps only company A, and X belongs to B, so _pickup is cleared.
     */
    private fun updatePickupPoints(orderingResponse: OrderingResponse) {
        pickups.clear()
        val pickupPointsShops = orderingResponse.getPickupPointsShops()
        pickups.addAll(pickupPointsShops)
        if ((selectedPickups ?: pickups).none { it.id == _pickup.value?.id }) _pickup.postValue(null)
        if (deliveryCompanies.isEmpty()) {
            //если menu еще не инициализирован - то фильтры сохраняются
            deliveryCompanies = pickupPointsShops.toDeliveryCompany()
        }

    }

    /**
     * The only place newPickupList is emptied.
     */
    fun resetPickupsList() {
        newPickupList.clear()
    }

    /**
     * Pickups from a map-area request. Company entries are replaced only when the number of
     * companies changes. Then the points of checked companies are appended to newPickupList,
     * pickups is refilled and selectedPickups rebuilt; getSelectedPickup reads pickups, so it must
     * follow the refill.
     */
    private fun updatePickupPoints(orderingResponse: PickupPointListResponse) {
        val pickupPointsShops = orderingResponse.getPickupPointsShops()
        App.log("ppSize = ${pickupPointsShops.size}")
        if (pickupPointsShops.toDeliveryCompany().size != deliveryCompanies.size) {
            deliveryCompanies = pickupPointsShops.toDeliveryCompany()
        }
        val selectedTypes = deliveryCompanies.filter { it.isChecked }.mapNotNull { it.type }
        getPointForDraw(pickupPointsShops, selectedTypes)
        pickups.clear()
        pickups.addAll(pickupPointsShops)
        getSelectedPickup(selectedTypes)
    }

    /**
     * Appends rather than replaces. Points whose typeDeliveryCompany is not among selectedTypes
     * are skipped, so with no company checked nothing is added.
     */
    private fun getPointForDraw(pickupPointShops: List<PickupPoint>, selectedTypes: List<String>) {
        App.log("pointSize = ${pickupPointShops.size}")
        pickupPointShops.forEach {
            if (it.typeDeliveryCompany in selectedTypes) {
                newPickupList.add(it)
            }
        }
    }

    /**
     * Reuses the existing list object when there is one. Points are grouped in selectedTypes
     * order, e.g. types [A, B] give all A points, then all B points.
     */
    private fun getSelectedPickup(selectedTypes: List<String>) {
        if (selectedPickups == null) {
            selectedPickups = mutableListOf()
        } else {
            selectedPickups?.clear()
        }
        mutableListOf<PickupPoint>().apply {
            selectedTypes.forEach { type ->
                addAll(pickups.filter { it.typeDeliveryCompany == type })
            }
        }.also { selectedPickups?.addAll(it) }
    }

    /**
     * null restores the no-filter state, in which the full pickups list is used.
     */
    fun clearSelectedPickups() {
        selectedPickups = null
    }

    /**
     * Applies the checked companies as a filter on pickups. If the result equals the current
     * filter, or all pickups when none is set, element by element, nothing changes and no events
     * fire; otherwise a copy is stored and the list and map are told to redraw.
     */
    fun getDeliveryCompanies(companyList: List<DeliveryCompany>) {
        val selectedPickups = mutableListOf<PickupPoint>()
        companyList.filter { company -> company.isChecked }.forEach { company ->
            selectedPickups.addAll(pickups.filter { pickup -> pickup.typeDeliveryCompany == company.type })
        }
        if ((this.selectedPickups ?: pickups) == selectedPickups) return
        this.selectedPickups = ArrayList(selectedPickups)
        _submitPickupListEvent.postValue(EmptyEvent())
        _drawPickupEvent.postValue(EmptyEvent())
    }

    /**
     * Returns true when it launched another refresh. It posts the reply's options for the current
     * delivery type and refreshes when the server's selected option differs by id from
     * selectedTarif. Example: selectedTarif has id 5 and the reply marks 7, so selectedTarif
     * becomes 7 and a refresh runs; that refresh sees 7 marked and returns false, which ends the
     * chain. When both ids are null nothing is launched.
     */
    private fun updateOptionsAndUpdateOrderingIfNeeded(orderingResponse: OrderingResponse): Boolean {
        val options =
            orderingResponse.getDeliveryOptions(getDeliveryType(AJAX_REFRESH), selectedTarif?.id)
        val selectedOption = options.firstOrNull { it.isSelected }
        val needUpdate =
            (selectedTarif == null && selectedOption != null) || selectedOption?.id != selectedTarif?.id
        _tarifs.postValue(options)
        _tarif.postValue(selectedOption)
        if (needUpdate) {
            selectedTarif = selectedOption
            updateOrdering(AJAX_REFRESH)
            return true
        }
        return false
    }

    /**
     * Maps receivingState to a delivery type: SELF gives SELF_ID, DELIVERY gives PICKUP_ID or
     * ADDRESS_ID by inner type, NONE gives an empty string that no getter's when matches, so
     * saving then fails in their else branches. A null state, a null top type or DELIVERY without
     * an inner type gives null, which throws only on AJAX_SAVE.
     */
    private fun getDeliveryType(ajax: String): String? {
        var deliveryType: String? = null
        when (receivingState?.selectedTopType) {
            ReceivingState.TopType.SELF -> {
                deliveryType = SELF_ID
            }
            ReceivingState.TopType.DELIVERY -> {
                deliveryType = when (receivingState?.selectedInnerType) {
                    is ReceivingState.PICKUP -> PICKUP_ID
                    is ReceivingState.ADDRESS -> ADDRESS_ID
                    else -> deliveryType
                }
            }
            ReceivingState.TopType.NONE -> deliveryType = ""
            else -> {}
        }
        if (ajax == AJAX_SAVE && deliveryType == null) {
            throw OrderingException("Не выбран способ получения заказа.")
        }
        return deliveryType
    }

    /**
     * No-op for the current tariff; otherwise marks it selected in a copy of the option list and
     * refreshes.
     */
    fun selectDeliveryOption(tarif: PickupPoint) {
        if (selectedTarif?.id == tarif.id) {
            return
        }
        selectedTarif = tarif
        val tarifs = (_tarifs.value ?: emptyList()).map { it.copy(isSelected = it.id == tarif.id) }
        _tarifs.postValue(tarifs)
        _tarif.postValue(tarif)
        updateOrdering(AJAX_REFRESH)
    }

    /**
     * The next successful refresh rebuilds it in initializeReceivingState.
     */
    fun resetReceivingState() {
        receivingState = null
    }

    /**
     * Builds the receiving state only when no delivery type can be derived yet, e.g. on the first
     * reply or for DELIVERY with no inner type. Possible top types come from the reply: SELF if
     * the self entry exists, DELIVERY if a PICKUP or ADDRESS entry exists, NONE if none exist. A
     * current choice that is still possible is kept; otherwise the defaults below apply.
     */
    private fun initializeReceivingState(orderingResponse: OrderingResponse) {
        val selectedDeliveryType = getDeliveryType(AJAX_REFRESH)
        if (selectedDeliveryType != null) return
        var selfDeliveryType = orderingResponse.data?.delivery?.self
        val pickupDeliveryType =
            orderingResponse.data?.delivery?.pickup?.firstOrNull { it.type == PICKUP_ID }
        val addressDeliveryType =
            orderingResponse.data?.delivery?.pickup?.firstOrNull { it.type == ADDRESS_ID }
        val possibleTopTypes = mutableListOf<ReceivingState.TopType>()
        selfDeliveryType?.let { possibleTopTypes.add(ReceivingState.TopType.SELF) }
        if (pickupDeliveryType != null || addressDeliveryType != null) {
            possibleTopTypes.add(ReceivingState.TopType.DELIVERY)
        }
        if (selfDeliveryType == null && pickupDeliveryType == null && addressDeliveryType == null) {
            possibleTopTypes.add(ReceivingState.TopType.NONE)
        }
        val possibleInnerTypes = mutableListOf<ReceivingState.InnerType>()
        initInnerTypes(possibleInnerTypes, pickupDeliveryType, addressDeliveryType)
        val newSelectedTopType = getNewSelectedTopType(possibleTopTypes)
        val newSelectedInnerType = getNewSelectedInnerType(possibleInnerTypes)
        val currentSelectedTopType = receivingState?.selectedTopType
        val currentSelectedInnerType = receivingState?.selectedInnerType
        val selectedTopType =
            if (possibleTopTypes.contains(currentSelectedTopType)) currentSelectedTopType else newSelectedTopType
        val selectedInnerType =
            if (possibleInnerTypes.contains(currentSelectedInnerType)) currentSelectedInnerType else newSelectedInnerType
        receivingState = ReceivingState(
            possibleTopTypes, possibleInnerTypes, selectedTopType, selectedInnerType
        )
        _receivingStateUpdatedEvent.postValue(EmptyEvent())
    }

    /**
     * With several options: DELIVERY if any pickup-list entry is checked "Y", else SELF; with one
     * option, that one; with none, null. Reads orderingResponse, so that field must already hold
     * the reply.
     */
    private fun getNewSelectedTopType(possibleTopTypes: List<ReceivingState.TopType>): ReceivingState.TopType? {
        return if (possibleTopTypes.size > 1) {
            if (orderingResponse?.data?.delivery?.pickup?.any { it.checked == "Y" } == true)
                ReceivingState.TopType.DELIVERY
            else ReceivingState.TopType.SELF
        } else possibleTopTypes.firstOrNull()
    }

    /**
     * With both inner types present, PICKUP if the server checked the PICKUP entry, else ADDRESS;
     * with one, that one; with none, null.
     */
    private fun getNewSelectedInnerType(possibleInnerTypes: List<ReceivingState.InnerType?>): ReceivingState.InnerType? {
        return if (possibleInnerTypes.size > 1) {
            val pickupTypeIsChecked =
                orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == PICKUP_ID }?.checked == "Y"
            if (pickupTypeIsChecked) possibleInnerTypes.firstOrNull { it is ReceivingState.PICKUP }
            else possibleInnerTypes.firstOrNull { it is ReceivingState.ADDRESS }
        } else possibleInnerTypes.firstOrNull()
    }

    /**
     * Adds PICKUP before ADDRESS, each only when the reply has that entry.
     */
    private fun initInnerTypes(
        possibleInnerTypes: MutableList<ReceivingState.InnerType>,
        pickupDeliveryType: OrderingResponse.DeliveryType?,
        addressDeliveryType: OrderingResponse.DeliveryType?
    ) {
        pickupDeliveryType?.let {
            possibleInnerTypes.add(
                ReceivingState.PICKUP(
                    it.name,
                    it.description
                )
            )
        }
        addressDeliveryType?.let {
            possibleInnerTypes.add(
                ReceivingState.ADDRESS(
                    it.name,
                    it.description
                )
            )
        }
    }

    /**
     * Switching SELF or DELIVERY drops the remembered shop, the address and the tariff list, then
     * refreshes; main thread only. A null receivingState stays null, but the refresh still runs.
     */
    fun selectTopReceivingType(type: ReceivingState.TopType) {
        lastUserBuyerStore = null
        _address.value = null
        _tarif.value = null
        _tarifs.value = emptyList()
        receivingState = receivingState?.copy(selectedTopType = type)
        _receivingStateUpdatedEvent.value = EmptyEvent()
        updateOrdering(AJAX_REFRESH)
    }

    /**
     * Switching between pickup point and address clears the selection of the other kind and the
     * tariffs, then refreshes; main thread only.
     */
    fun selectInnerReceivingType(type: ReceivingState.InnerType) {
        _tarif.value = null
        _tarifs.value = emptyList()
        when (type) {
            is ReceivingState.ADDRESS -> _pickup.value = null
            is ReceivingState.PICKUP -> _address.value = null
        }
        receivingState = receivingState?.copy(selectedInnerType = type)
        _receivingStateUpdatedEvent.value = EmptyEvent()
        updateOrdering(AJAX_REFRESH)
    }

    private fun setAddress(addressId: Long?) {
        _address.value = addressId
    }

    /**
     * Copies the address's saved comment, if any, before refreshing.
     */
    fun selectAddress(addressId: Long) {
        _address.value = addressId
        tryGetCommentFromAddress(addressId)
        updateOrdering(AJAX_REFRESH)
    }

    /**
     * Looks the address up in the last reply; a blank or missing comment leaves the user's comment
     * untouched.
     */
    private fun tryGetCommentFromAddress(addressId: Long) {
        val address =
            orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == ADDRESS_ID }?.address
                ?.firstOrNull { it.id == addressId }

        address?.comment?.takeIf { it.isNotBlank() }?.let {
            comment = it
            sendAddressCommentEvent()
        }

    }

    @Volatile
    private var pendingNewCreatedAddress : Long? = null

    /**
     * Unlike selectAddress, leaves the comment lookup to updateOrdering, because the new address
     * only appears in the next reply.
     */
    fun selectNewCeatedAddress(addressId: Long) {
        _address.value = addressId
        pendingNewCreatedAddress = addressId
        updateOrdering(AJAX_REFRESH)
    }


    /**
     * A pay system is required only for AJAX_SAVE.
     */
    private fun getPaySystemId(ajax: String): Long? {
        if (ajax == AJAX_SAVE) {
            return _paySystemId.value ?: throw OrderingException("Не выбран тип оплаты.")
        }
        return _paySystemId.value
    }

    private fun getName(ajax: String): String {
        if (ajax == AJAX_SAVE) {
            if (name.isBlank()) throw OrderingException("Не указано имя.")
            return name
        }
        return name
    }

    /**
     * Recipient getters return null while isAnotherPerson is false, whatever the fields hold.
     */
    private fun getAnotherName(ajax: String): String? {
        if (isAnotherPerson) {
            if (ajax == AJAX_SAVE) {
                if (anotherName.isBlank()) throw OrderingException("Не указано имя получателя.")
                return anotherName
            }
            return anotherName
        }
        return null
    }

    private fun getSurname(ajax: String): String {
        if (ajax == AJAX_SAVE) {
            if (surname.isBlank()) throw OrderingException("Не указана фамилия.")
            return surname
        }
        return surname
    }

    private fun getAnotherSurname(ajax: String): String? {
        if (isAnotherPerson) {
            if (ajax == AJAX_SAVE) {
                if (anotherSurname.isBlank()) throw OrderingException("Не указана фамилия получателя.")
                return anotherSurname
            }
            return anotherSurname
        }
        return null
    }

    private fun getPhone(ajax: String): String {
        if (ajax == AJAX_SAVE) {
            if (phone.isBlank()) throw OrderingException("Не указан номер телефона.")
            return phone
        }
        return phone
    }

    /**
     * On save, the recipient phone must also match PhoneFilter.phoneRegex; the buyer's own phone
     * is only checked for blankness.
     */
    private fun getAnotherPhone(ajax: String): String? {
        if (isAnotherPerson) {
            if (ajax == AJAX_SAVE) {
                if (anotherPhone.isBlank()) throw OrderingException("Не указан номер телефона получателя.")
                if (!anotherPhone.matches(PhoneFilter.phoneRegex)) {
                    throw OrderingException("Некорректный формат номера телефона.")
                }
                return anotherPhone
            }
            return anotherPhone
        }
        return null
    }

    private fun getBuyerStore(ajax: String): String? {
        if (getDeliveryType(ajax) == SELF_ID) {
            mapMode = MapMode.SHOPS
            return getStoreId(ajax)
        } else return null
    }

    fun setLastUserBuyerStore(buyerStoreId: String?) {
        lastUserBuyerStore = buyerStoreId
    }

    /**
     * Also selects the address id with setValue, so call on the main thread.
     */
    fun setLastUserBuyerAddress(buyerAddress: OrderingResponse.Address?) {
        lastUserBayuerAddrs = buyerAddress
        setAddress(buyerAddress?.id)
    }

    /**
     * Restores the remembered shop if it is in the current shops list: posts it as the selection
     * and clears the memory so it is used once. Returns its id, or null.
     */
    private fun tryGetLastShop(): String? {
        val lastShop: PickupPoint? = shops.firstOrNull { it.id == lastUserBuyerStore }
        if (lastShop != null) _shop.postValue(lastShop)
        return if (lastShop != null) {
            lastUserBuyerStore = null
            lastShop.id
        } else null
    }

    /**
     * Store id by delivery type: the selected shop for SELF, falling back on refresh to the
     * remembered shop, or the first store of the selected tariff for ADDRESS and PICKUP. On save
     * any missing value throws with a type-specific message.
     */
    private fun getStoreId(ajax: String): String? {
        return when (getDeliveryType(ajax)) {
            SELF_ID -> {
                if (ajax == AJAX_SAVE) {
                    _shop.value?.id ?: throw OrderingException("Не выбран магазин самовывоза.")
                } else {
                    _shop.value?.id ?: tryGetLastShop()
                }
            }
            ADDRESS_ID -> {
                val storeId = getShopForAddressDelivery()?.id
                if (ajax == AJAX_SAVE && storeId == null) {
                    throw OrderingException("Отсутствует возможность доставки по выбранному адресу.")
                }
                storeId
            }
            PICKUP_ID -> {
                val storeId = getShopForPickupDelivery()?.id
                if (ajax == AJAX_SAVE && storeId == null) {
                    throw OrderingException("Отсутствует возможность доставки в выбранный ПВЗ.")
                }
                storeId
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
                null
            }
        }
    }

    /**
     * Same rules as getStoreId for the xml id, without the remembered-shop fallback.
     */
    private fun getStoreXmlId(ajax: String): String? {
        return when (getDeliveryType(ajax)) {
            SELF_ID -> {
                if (ajax == AJAX_SAVE) {
                    _shop.value?.xmlId ?: throw OrderingException("Не выбран магазин самовывоза.")
                } else {
                    _shop.value?.xmlId
                }
            }
            ADDRESS_ID -> {
                val id = getShopForAddressDelivery()?.xml_id
                if (ajax == AJAX_SAVE && id == null) {
                    throw OrderingException("Отсутствует возможность доставки по выбранному адресу.")
                }
                id
            }
            PICKUP_ID -> {
                val id = getShopForPickupDelivery()?.xml_id
                if (ajax == AJAX_SAVE && id == null) {
                    throw OrderingException("Отсутствует возможность доставки в выбранный ПВЗ.")
                }
                id
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
                null
            }
        }
    }

    /**
     * First store of the ADDRESS tariff whose id equals selectedTarif's id; null when no tariff
     * matches or it has no stores.
     */
    private fun getShopForAddressDelivery(): OrderingResponse.Store? {
        val deliveryType =
            orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == ADDRESS_ID }
        return deliveryType?.tarifsList?.firstOrNull { it.id == selectedTarif?.id }?.store?.firstOrNull()
    }

    /**
     * Same lookup within the PICKUP entry.
     */
    private fun getShopForPickupDelivery(): OrderingResponse.Store? {
        val deliveryType =
            orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == PICKUP_ID }
        return deliveryType?.tarifsList?.firstOrNull { it.id == selectedTarif?.id }?.store?.firstOrNull()
    }

    /**
     * Address text: none for SELF, the selected saved address for ADDRESS, the selected point's
     * full address for PICKUP.
     */
    private fun getFullAddress(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                val address = getAddressForAddressDelivery()?.addres
                if (ajax == AJAX_SAVE && address == null) {
                    throw OrderingException("Не указан полный адрес.")
                }
                return address
            }
            PICKUP_ID -> {
                val address = _pickup.value?.fullShopAddress
                if (ajax == AJAX_SAVE && address == null) {
                    throw OrderingException("Не указан полный адрес.")
                }
                return address
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    /**
     * Zip from the same sources as getFullAddress.
     */
    private fun getZip(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                val zip = getAddressForAddressDelivery()?.zip
                if (ajax == AJAX_SAVE && zip == null) {
                    throw OrderingException("Не указан индекс.")
                }
                return zip
            }
            PICKUP_ID -> {
                val zip = _pickup.value?.zip
                if (ajax == AJAX_SAVE && zip == null) {
                    throw OrderingException("Не указан индекс.")
                }
                return zip
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }


    /**
     * City from the saved address, or for PICKUP the point's shortShopAddress.
     */
    private fun getCity(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                val city = getAddressForAddressDelivery()?.city
                if (ajax == AJAX_SAVE && city == null) {
                    throw OrderingException("Не указан город.")
                }
                return city
            }
            PICKUP_ID -> {
                val city = _pickup.value?.shortShopAddress
                if (ajax == AJAX_SAVE && city == null) {
                    throw OrderingException("Не указан город.")
                }
                return city
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    /**
     * null when no address is selected or the selected id is not in the last reply.
     */
    private fun getAddressForAddressDelivery(): OrderingResponse.Address? {
        return orderingResponse?.data?.delivery?.pickup?.firstOrNull { it.type == ADDRESS_ID }?.address?.firstOrNull { it.id == address.value }
    }

    /**
     * Only PICKUP sends a point id; on save it must be selected.
     */
    private fun getPickupPointId(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                return null
            }
            PICKUP_ID -> {
                val pvzId = _pickup.value?.id
                if (ajax == AJAX_SAVE && pvzId == null) {
                    throw OrderingException("Не выбран пункт самовывоза.")
                }
                return pvzId
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    /**
     * The selectedTarif id for both ADDRESS and PICKUP; getOrderingResponse sends it as both
     * tarifId and transId.
     */
    private fun getTarifId(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                val tarifId = selectedTarif?.id
                if (ajax == AJAX_SAVE && tarifId == null) {
                    throw OrderingException("Не выбран тариф.")
                }
                return tarifId
            }
            PICKUP_ID -> {
                val tarifId = selectedTarif?.id
                if (ajax == AJAX_SAVE && tarifId == null) {
                    throw OrderingException("Не выбран тариф.")
                }
                return tarifId
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }


    /**
     * The delivery date is the selected tariff's srokdostavki, required on save for ADDRESS and
     * PICKUP.
     */
    private fun getDeliveryDate(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                val date = selectedTarif?.srokdostavki
                if (ajax == AJAX_SAVE && date == null) {
                    throw OrderingException("Не указана дата доставки.")
                }
                return date
            }
            PICKUP_ID -> {
                val date = selectedTarif?.srokdostavki
                if (ajax == AJAX_SAVE && date == null) {
                    throw OrderingException("Не указана дата доставки.")
                }
                return date
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    /**
     * The fias code is sent only for ADDRESS, from the selected saved address.
     */
    private fun getFias(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                var fias = getAddressForAddressDelivery()?.fias_code
                if (ajax == AJAX_SAVE && fias == null) {
                    throw OrderingException("Не указан fias.")
                }
                return fias
            }
            PICKUP_ID -> {
                return null
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }


    /**
     * true only for ADDRESS; on save with no type chosen it throws through getDeliveryType.
     */
    private fun getChooseAddress(ajax: String): Boolean {
        return getDeliveryType(ajax) == ADDRESS_ID
    }

    fun getOrderId(): String = createdOrderNumber ?: ""

    /**
     * Loads details of createdOrderNumber, optionally replacing it first, with not_pay set to "1"
     * in the form. Only a "success" reply reaches orderResponse; errors are logged without posting
     * any UI state.
     */
    fun fetchCreatedOrder(orderId: String? = null) {
        orderId?.let { createdOrderNumber = it }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val body =
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("ORDER_ID", createdOrderNumber ?: "")
                        .addFormDataPart("not_pay", "1")
                        .build()
                val response = ApiService.getAPI().getOrderDetailAsync(body)
                if (response.status == "success") {
                    _orderResponse.postValue(response.data)
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "fetchCreatedOrder")
            }
        }
    }

    /**
     * Resets the checkout for a new order; the setValue calls require the main thread. Fields not
     * listed here, such as createdOrderNumber and selectedTarif, keep their values.
     */
    fun clearOrderData() {
        orderingResponse = null
        orderingError = null
        _paySystemId.value = null
        _coupon.value = null
        isAnotherPerson = false
        anotherName = ""
        anotherSurname = ""
        anotherPhone = ""
        comment = ""
        mainActivityVM.applyPromocode("")
        _shop.value = null
        _pickup.value = null
        _tarifs.value = emptyList()
        _tarif.value = null
        mapMode = MapMode.SHOPS
        // New list objects, so earlier references to shops and pickups keep the old contents.
        shops = mutableListOf()
        pickups = mutableListOf()
        receivingState = null
        _address.value = null
        _orderResponse.value = null
        sbolInvoiceId = null
        clearSelectedPickups()
        deliveryCompanies = emptyList()
    }

    /**
     * Lighter reset: selections, tariff and the last reply go, while buyer fields and payment
     * stay.
     */
    fun clearShop() {
        _shop.value = null
        _pickup.value = null
        orderingResponse = null
        selectedTarif = null
        _address.value = null
    }

    fun sendMakeOrderButtonClickedEvent() {
        _makeOrderButtonClickedEvent.value = EmptyEvent()
    }

    /**
     * Fetches a post office schedule by id. Only when acceptEcom is true is the work time stored,
     * joined so that ["9-18", "10-16"] becomes "9-18,\n10-16"; other replies give ERROR and keep
     * the old schedule.
     */
    fun getScheduleList(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStatePostEvent.postValue(Event(NetworkState.LOADING))
            try {
                val result =
                    ApiPostRuService.getAPI().getScheduleAsync(ApiPostRuService.getUrlForGetScheduleAsync(id)).await()
                if (result.acceptEcom == true) {
                    newSchedule = result.workTime?.joinToString(",\n")
                    _networkStatePostEvent.postValue(Event(NetworkState.SUCCESS))
                } else _networkStatePostEvent.postValue(Event(NetworkState.ERROR))
            } catch (e: Exception) {
                println(e)
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getScheduleList")
                _networkStatePostEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun sendNewScheduleEvent() {
        _getNewScheduleEvent.value = EmptyEvent()
    }

    private var newSchedule: String? = null

    /**
     * Returns the point unchanged when no schedule is stored or the point is null. Otherwise it
     * overwrites schedule on the given object in place, and only for POSTOFFICE points.
     * newSchedule stays set, so later POSTOFFICE points get the same text.
     */
    fun setNewSchedulePickupPoint(point: PickupPoint?): PickupPoint? {
        if (newSchedule?.trim().isNullOrEmpty() || point == null) return point
        if (point.typeDeliveryCompany == TYPE_POST) point.schedule = newSchedule ?: ""
        return point
    }

    /**
     * Emits the chosen point and asks the list to hide; main thread only.
     */
    fun sendPickupHereButtonClickedEvent(pickup: PickupPoint?) {
        _pickupHereButtonClickedEvent.value = Event(pickup)
        _hideListPickupPointEvent.value = EmptyEvent()
    }


    private var networkError: String? = null
    fun getErrorMess(): String? = networkError

    val invoiceIdForSdk: String? get() = sbolInvoiceId

    /**
     * Asks for the invoice id of an order. On an "error" reply it posts SUCCESS to
     * networkStateEvent, ending the ordering flow's loading state, and ERROR to the invoice state
     * unless isNotMakeOrder is false. On success the id is stored for invoiceIdForSdk.
     * updateOrdering calls it with the default true.
     */
    fun getInvoiceId(orderId: String?, isNotMakeOrder: Boolean = true) {
        networkError = null

        viewModelScope.launch(Dispatchers.IO) {
            _networkStateInvoiceIdEvent.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getInvoiceIdAsync(orderId.orEmpty())
                if (response.status == "error") {
                    _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
                    if (isNotMakeOrder) {
                        _networkStateInvoiceIdEvent.postValue(Event(NetworkState.ERROR))
                    }
                    return@launch
                }
                sbolInvoiceId = response.data?.invoiceId
                _networkStateInvoiceIdEvent.postValue(Event(NetworkState.SUCCESS))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getInvoiceId")
                _networkStateInvoiceIdEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Finishes a placed order. BNPL pay systems get the payment link copied to paymentBnplLink,
     * others load the order details, and the finished event fires either way. It relies on
     * _paySystemId, so it must run before clearOrderData nulls it.
     */
    fun endOrdering() {
        if (FinishOrderFragment.BNPL_SYSTEM_CODE.contains(getPaySystemCode()))
            paymentBnplLink = _paymentLink
        else fetchCreatedOrder()

        _orderFinishedEvent.postValue(EmptyEvent())
    }

    /**
     * Code of the selected pay system as found in paymentSystems; while sbolNotInstall is true, id
     * 15 is not found there.
     */
    private fun getPaySystemCode(): String {
        val system = paymentSystems.firstOrNull { it.id == _paySystemId.value }
        return system?.code ?: ""
    }

    fun sendOrderFinishEvent() {
        _orderFinishedEvent.postValue(EmptyEvent())
    }

    /**
     * Stores the inverse: sbolNotInstall is true when isInstall is false.
     */
    fun getSbolInstall(isInstall: Boolean) {
        sbolNotInstall = !isInstall
    }

    /**
     * Reports a payment for createdOrderNumber, optionally replacing it first; the outcome appears
     * only in networkStatePaymentUpdatedEvent.
     */
    fun sendPaymentUpdate(orderId: String? = null) {
        networkError = null

        orderId?.let { createdOrderNumber = it }

        viewModelScope.launch(Dispatchers.IO) {
            _networkStatePaymentUpdatedEvent.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI()
                    .sendPaymentUpdateAsync(createdOrderNumber.orEmpty())

                if (response.status == "error") {
                    _networkStatePaymentUpdatedEvent.postValue(Event(NetworkState.ERROR))
                    return@launch
                }

                _networkStatePaymentUpdatedEvent.postValue(Event(NetworkState.SUCCESS))

            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "sendPaymentUpdate")
                _networkStatePaymentUpdatedEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Only SDEK pickup points send a pvz index; POSTOFFICE and other companies give null, and a
     * missing index is an error on save only for SDEK.
     */
    private fun getPvzIndex(ajax: String): String? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> {
                return null
            }
            ADDRESS_ID -> {
                return null
            }
            PICKUP_ID -> {
                val isSdek = _pickup.value?.typeDeliveryCompany == TYPE_SDEK
                val isPost = _pickup.value?.typeDeliveryCompany == TYPE_POST

                if (isPost || !isSdek) return null
                else {
                    val pvzId = _pickup.value?.pvzIndex
                    if (ajax == AJAX_SAVE && pvzId == null) {
                        throw OrderingException("Не указан индекс пвз.")
                    }
                    return pvzId
                }
            }
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    private fun getTariffId(): String? {
        return selectedTarif?.tariffId
    }

    /**
     * These save-only extras are null on refresh, so they go out only with AJAX_SAVE.
     */
    private fun getOperation(ajax: String): String? {
        return if (ajax == AJAX_SAVE) "Mobile.CreateOrder" else null
    }

    private fun getMindboxCheck(ajax: String): String? {
        return if (ajax == AJAX_SAVE) "Y" else null
    }

    private fun getEndpointId(ajax: String): String? {
        return if (ajax == AJAX_SAVE) "YOUR_MINDBOX_ENDPOINT_ID" else null
    }

    private fun setDeviceUUID(ajax: String): String? {
        return if (ajax == AJAX_SAVE) getDeviceUUID() else null
    }

    /**
     * The source saved in default shared preferences under "tag_utm_source", save only; null when
     * absent.
     */
    private fun getUtmSource(ajax: String): String? {
        return if (ajax == AJAX_SAVE) PreferenceManager.getDefaultSharedPreferences(App.instance).getString(
            "tag_utm_source",
            null
        )
        else null
    }

    /**
     * A one-entry map whose key is "ORDER_PROP_" plus the id of the PRODUCT_IS_OUT property, and
     * whose value is the selected item's name. Example: property id 42 and selected item 3 named X
     * give {"ORDER_PROP_42": "X"}. With nothing selected or no matching item the value is empty; a
     * missing property leaves the id part blank.
     */
    private fun getProductIsOutId(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        val propId =
            orderingResponse?.data?.properties?.firstOrNull { it.code == "PRODUCT_IS_OUT" }?.id ?: ""
        if (_productIsOutId.value != null) {
            map["ORDER_PROP_$propId"] = getProductIsOutItemName(_productIsOutId.value)
        } else map["ORDER_PROP_$propId"] = ""
        return map
    }

    /**
     * null when there is no reply or no product_is_out list; the current choice is passed in for
     * marking.
     */
    val productIsOutItemList: List<ProductIsOutItem>? get() {
        val products = orderingResponse?.data?.product_is_out ?: return null
        return products.toProductIsOutItem(_productIsOutId.value)
    }

    fun setProductIsOutItem(itemId: Long) {
        _productIsOutId.postValue(itemId)
    }

    /**
     * Same rule as payment: keep a choice that is still offered, else take the server's checked
     * item. Unlike payment, a kept choice is not re-posted.
     */
    private fun updateSelectedProductIsOutItem(response: OrderingResponse) {
        if (_productIsOutId.value == null || !checkProductIsOutItemInList(response)) {
            response.data?.product_is_out?.firstOrNull { it.checked == true }?.id
                ?.let { setProductIsOutItem(it) }
        }
    }

    /**
     * A reply without the list counts as containing the choice; an empty list does not.
     */
    private fun checkProductIsOutItemInList(response: OrderingResponse): Boolean {
        val products = response.data?.product_is_out ?: return true
        if (products.isEmpty()) return false
        return products.any { it.id == _productIsOutId.value }
    }

    private fun getProductIsOutItemName(id: Long?): String {
        return orderingResponse?.data?.product_is_out?.firstOrNull { it.id == id }?.name ?: ""
    }


    /**
     * Loads pickup points inside the visible map rectangle for the order's weight. A still-running
     * previous request is cancelled first, so only the newest area updates state; missing
     * coordinates or weight are sent as empty strings.
     */
    fun uploadPickupPoints(
        bottomLeftCoordinates: Pair<String?, String?>?,
        topRightCoordinates: Pair<String?, String?>?
    ) {
        cancelRequest()
        networkError = null

        val bLatitude = bottomLeftCoordinates?.first ?: ""
        val tRlatitude = topRightCoordinates?.first ?: ""
        val bLongitude = bottomLeftCoordinates?.second ?: ""
        val tRlongitude = topRightCoordinates?.second ?: ""
        val weight = orderingResponse?.data?.total?.order_weight ?: ""

        val requestBody =
            CoordPointsBodyParams(bLatitude, tRlatitude, bLongitude, tRlongitude, weight)

        request = viewModelScope.launch(Dispatchers.IO) {
            _networkStatePickupPointsEvent.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getPickupPoints(requestBody)

                if (response.status == "error") {
                    _networkStatePickupPointsEvent.postValue(Event(NetworkState.ERROR))
                    return@launch
                }
                // The lists are rebuilt before the events tell the UI to read them.
                updatePickupPoints(response)
                _submitPickupListEvent.postValue(EmptyEvent())
                _setBehaviorStateEvent.postValue(EmptyEvent())
                _networkStatePickupPointsEvent.postValue(Event(NetworkState.SUCCESS))

            } catch (e: CancellationException) {
                // the request was cancelled by a newer one
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "uploadPickupPoints")
                _networkStatePickupPointsEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Latest map request, kept so the next one can cancel it.
     */
    private var request: Job? = null

    private fun cancelRequest() {
        if (isActiveRequest()) request?.cancel()
    }

    private fun isActiveRequest(): Boolean {
        return request?.isActive == true
    }

    /**
     * true only when the reply has a city with both coordinates. Example: latitude set and
     * longitude null gives false; no reply or no city also gives false.
     */
    fun checkCityPosition(): Boolean {
        return orderingResponse?.data?.city?.let { it.latitude == null || it.longitude == null } == false
    }

    /**
     * With no pickup, the reply's city coordinates passed through orZero; otherwise the pickup's
     * own coordinates.
     */
    fun getLocation(pickup: PickupPoint?): Pair<Double, Double> {
        val city = orderingResponse?.data?.city
        return if (pickup == null) {
            orZero(city?.latitude) to orZero(city?.longitude)
        } else pickup.latitude to pickup.longitude
    }

    fun getCityZoom(): Float? {
        return orderingResponse?.data?.city?.scale
    }

    /**
     * Only ADDRESS sends an address id; on save it must resolve in the last reply.
     */
    private fun getAddressId(ajax: String): Long? {
        when (getDeliveryType(ajax)) {
            SELF_ID -> return null
            ADDRESS_ID -> {
                val addressId = getAddressForAddressDelivery()?.id
                if (ajax == AJAX_SAVE && addressId == null) {
                    throw OrderingException("Не указан адрес.")
                }
                return addressId
            }
            PICKUP_ID -> return null
            else -> {
                if (ajax == AJAX_SAVE) {
                    throw OrderingException("Не выбран способ получения заказа.")
                }
            }
        }
        return null
    }

    enum class MapMode {
        SHOPS,
        PICKUPS
    }

    /**
     * Thrown by the request getters when data is missing on save; updateOrdering shows its message
     * instead of reporting a failure.
     */
    class OrderingException(message: String) : RuntimeException(message)

    /**
     * Creates the ViewModel with the activity ViewModel; the cast is unchecked, so any requested
     * class receives a MakeOrderViewModel.
     */
    class Factory(
        private val mainActivityVM: MainActivityViewModel,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MakeOrderViewModel(
                mainActivityVM,
            ) as T
    }

    /**
     * SELF_ID, PICKUP_ID and ADDRESS_ID are compared with server delivery types. The AJAX values
     * are sent as soaAction, and any action other than AJAX_SAVE skips validation.
     */
    companion object {
        const val SELF_ID = "SELF"
        const val PICKUP_ID = "PICKUP"
        const val ADDRESS_ID = "ADDRESS"
        const val TYPE_SDEK = "SDEK"
        const val TYPE_POST = "POSTOFFICE"
        const val AJAX_SAVE = "saveOrderAjax"
        const val AJAX_REFRESH = "refreshOrderAjax"
        const val AJAX_ENTER_COUPON = "enterCoupon"
        const val AJAX_REMOVE_COUPON = "removeCoupon"
    }
}
