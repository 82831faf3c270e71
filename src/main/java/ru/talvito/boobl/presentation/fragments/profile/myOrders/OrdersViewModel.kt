/*
 * Loads paged active and completed order lists, order details and products for review for the
 * orders screens, and sends order actions (copy, cancel, hide reviews, new push) to the server.
 * Each request runs in a viewModelScope coroutine on Dispatchers.IO and reports through its own
 * LiveData as LOADING, SUCCESS, ERROR (server status not "success") or FAILURE (exception). For
 * paging, a page counter is raised first, the trailing ShowMoreButton is swapped for a
 * Progressbar, and the response is merged into a copy of the shown list by getList. A new
 * ShowMoreButton is appended when page_count exceeds the page. The push countdown ends by
 * reloading the detail of the last successfully loaded order id.
 */
package ru.talvito.boobl.presentation.fragments.profile.myOrders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.api.responses.toOrderDetailModel
import ru.talvito.boobl.api.responses.toProductForReviewModel
import ru.talvito.boobl.api.responses.toOrderModel
import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrderDetail
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.ProductForReview
import ru.talvito.boobl.models.Progressbar
import ru.talvito.boobl.models.ShowMoreButton
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class OrdersViewModel: BaseViewModel() {

    /**
     * Each request kind has its own state stream, so a screen can watch one action without
     * reacting to another.
     */
    private val _networkStateOrdersList = MutableLiveData<Event<NetworkState>>()
    val networkStateOrdersList = _networkStateOrdersList.toLiveData()
    private val _networkStateOrder = MutableLiveData<Event<NetworkState>>()
    val networkStateOrder = _networkStateOrder.toLiveData()
    private val _networkStateCopyOrder = MutableLiveData<Event<NetworkState>>()
    val networkStateCopyOrder = _networkStateCopyOrder.toLiveData()
    private val _networkStateCancelOrder = MutableLiveData<Event<NetworkState>>()
    val networkStateCancelOrder = _networkStateCancelOrder.toLiveData()
    private val _networkStateHideProducts = MutableLiveData<Event<NetworkState>>()
    val networkStateHideProducts = _networkStateHideProducts.toLiveData()
    private val _networkStateNewPush = MutableLiveData<Event<NetworkState>>()
    val networkStateNewPush = _networkStateNewPush.toLiveData()
    /**
     * Only updateActiveOrdersList sets this, on a non-success status; no other request writes or
     * clears it, so errorMess can still hold an older message.
     */
    private var networkErrorMess: String? = null
    val errorMess: String? get() = networkErrorMess
    /**
     * Set only after a successful detail load; startPushTimer uses it to reload that same order.
     */
    private var _orderId: String? = null

    /**
     * Written from the IO coroutine just before networkStateOrder posts SUCCESS, so it should be
     * read once that state arrives.
     */
    var detailOrder: OrderDetail? = null
        private set
    var productList: List<ProductForReview>? = null
        private set
    private val _productListEvent = MutableLiveData<EmptyEvent>()
    val productListEvent = _productListEvent.toLiveData()

    private val _orderListActive = MutableLiveData<List<OrdersItem>>()
    val orderListActive = _orderListActive.toLiveData()
    private val _orderListCompleted = MutableLiveData<List<OrdersItem>>()
    val orderListCompleted = _orderListCompleted.toLiveData()

    /**
     * Both counters start at 1, are raised before the next page is requested, and go back to 1
     * only in clearOrderList.
     */
    var activeOrdersPage = 1
        private set
    var completedOrderPage = 1
        private set

    private val _pushTimer = MutableLiveData<Int>()
    val pushTimer = _pushTimer.toLiveData()

    private val _paySdkEvent = MutableLiveData<Event<Pair<Boolean, String>>>()
    val paySdkEvent = _paySdkEvent.toLiveData()

    /**
     * Holds the latest countdown coroutine; each startPushTimer call replaces it.
     */
    var timerJob: Job? = null

    /**
     * Example: on page 1 showing [DateItem, Order, ShowMoreButton], this makes the page 2 and
     * shows [DateItem, Order, Progressbar] while loading. When isFirst is true, the completed list
     * is reloaded afterwards as well.
     */
    fun getNewPageActiveOrdersList(isFirst: Boolean) {
        activeOrdersPage++
        val list = _orderListActive.value?.toMutableList() ?: mutableListOf()
        if (list.lastOrNull() is ShowMoreButton) {
            list.removeLast()
            list.add(Progressbar())
        }
        // postValue applies later, so the coroutine may still read the list with ShowMoreButton;
        // getList strips either tail, so the merge result is the same.
        _orderListActive.postValue(list)
        updateActiveOrdersList(isFirst)
    }


    /**
     * Uses setValue, so it must run on the main thread; with empty lists, the next load shows the
     * server page as it is.
     */
    fun clearOrderList() {
        activeOrdersPage = 1
        completedOrderPage = 1
        _orderListActive.value = emptyList()
        _orderListCompleted.value = emptyList()
    }

    fun getNewPageCompletedOrdersList() {
        completedOrderPage++
        val list = _orderListCompleted.value?.toMutableList() ?: mutableListOf()
        if (list.lastOrNull() is ShowMoreButton) {
            list.removeLast()
            list.add(Progressbar())
        }
        _orderListCompleted.postValue(list)
        updateCompletedOrdersList()
    }

    /**
     * Requests the page held in activeOrdersPage with no filter; the counter is read when the call
     * is built.
     */
    fun updateActiveOrdersList(isFirst: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateOrdersList.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getOrdersListAsync(
                    filter = null,
                    page = activeOrdersPage
                )
                if (response.status == "success") {

                    // Order items go through copyOrder and other items are reused as they are; the
                    // merge works on this new list, not on the one currently posted.
                    val activeList = getCopyActiveOrderList()
                    val serverList = response.data?.orders.toOrderModel().toMutableList()
                    val list = activeList.getList(serverList)
                    // Drops a loading placeholder left at the tail of the merged list.
                    if (list.lastOrNull() is Progressbar) {
                        list.removeLast()
                    }
                    val pageCount = response.data?.nav?.page_count
                    // orZero turns a missing page_count into 0, so no button is added. Example:
                    // with page_count 3, page 2 gets a ShowMoreButton and page 3 does not.
                    if (pageCount.orZero() > activeOrdersPage) {
                        list.add(ShowMoreButton())
                    }
                    _orderListActive.postValue(list)
                    // The completed list loads only after an active page succeeds, so an error or
                    // exception here leaves it unloaded.
                    if (isFirst) {
                        updateCompletedOrdersList()
                    }
                    // The completed load chained above reports on this same stream, so its result
                    // may arrive after this SUCCESS.
                    _networkStateOrdersList.postValue(Event(NetworkState.SUCCESS))

                } else {
                    // The message is stored before ERROR is posted, so an observer reading
                    // errorMess on ERROR sees it.
                    networkErrorMess = Errors().getMessage(response.errors)
                    _networkStateOrdersList.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                println(e)
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateActiveOrdersList")
                // FAILURE marks an exception such as a network or parsing error, as opposed to
                // ERROR from a server reply.
                _networkStateOrdersList.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Requests with filter "Y" and posts no LOADING of its own; its result shares
     * networkStateOrdersList with the active list and never sets errorMess.
     */
    private fun updateCompletedOrdersList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getOrdersListAsync(
                    filter = "Y",
                    page = completedOrderPage
                )

                if (response.status == "success") {
                    val completedActiveOrderList = getCopyCompletedOrderList()
                    // getCompletedList keeps only orders and date headers, which keeps getList's
                    // throwing branch out of reach for this list.
                    val serverList = response.data?.orders.toOrderModel().getCompletedList().toMutableList()
                    val list = completedActiveOrderList.getList(serverList)

                    if (list.lastOrNull() is Progressbar) {
                        list.removeLast()
                    }
                    val pageCount = response.data?.nav?.page_count
                    if (pageCount.orZero() > completedOrderPage) {
                        // Built with false, unlike the active list's button.
                        list.add(ShowMoreButton(false))
                    }
                    _orderListCompleted.postValue(list)
                    _networkStateOrdersList.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateOrdersList.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateCompletedOrdersList")
                _networkStateOrdersList.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Changes each Order in place by setting isActive to false. Any item that is not an Order or a
     * DateItem is dropped.
     */
    private fun List<OrdersItem>.getCompletedList(): List<OrdersItem> {
        val list = mutableListOf<OrdersItem>()
        this.forEach {
            when (it) {
                is Order -> {
                    it.isActive = false
                    list.add(it)
                }
                is DateItem -> {
                    list.add(it)
                }
                else -> {}
            }
        }
        return list
    }

    /**
     * Sends ORDER_ID and not_pay "0" as multipart form fields; _orderId changes only when the
     * reply succeeds.
     */
    fun updateOrderDetail(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateOrder.postValue(Event(NetworkState.LOADING))
            try {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("ORDER_ID", id)
                    .addFormDataPart("not_pay", "0")
                    .build()
                val response = ApiService.getAPI().getOrderDetailAsync(body)
                if (response.status == "success") {
                    detailOrder = response.data.toOrderDetailModel()
                    _orderId = id
                    _networkStateOrder.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateOrder.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateOrderDetail")
                _networkStateOrder.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * productListEvent tells when productList is ready. No network state is posted, so callers
     * cannot tell if the request failed; productList then stays at its old value.
     */
    fun updateProductsForReview() {
        // Posts no LOADING state; a reply without "success" status is ignored silently.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService.getAPI().getOrdersProductForReviewsAsync()
                if (response.status == "success") {
                    productList = response.data.toProductForReviewModel()
                    _productListEvent.postValue(EmptyEvent())
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateProductsForReview")
                println(e)
            }
        }
    }

    fun copyOrder(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // LOADING is posted inside try here, unlike the other actions, but still before
                // the request.
                _networkStateCopyOrder.postValue(Event(NetworkState.LOADING))
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("ORDER_ID", id)
                    .build()
                val response = ApiService.getAPI().getCopyOrderAsync(body)
                if (response.status == "success") {
                    _networkStateCopyOrder.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateCopyOrder.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "copyOrder")
                println(e)
                _networkStateCopyOrder.postValue(Event(NetworkState.FAILURE))
            }

        }
    }

    fun cancelOrder(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateCancelOrder.postValue(Event(NetworkState.LOADING))
            try {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("ORDER_ID", id)
                    .build()
                val response = ApiService.getAPI().cancelOrderAsync(body)
                if (response.status == "success") {
                    _networkStateCancelOrder.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateCancelOrder.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "cancelOrder")
                _networkStateCancelOrder.postValue(Event(NetworkState.FAILURE))
                println(e)
            }
        }
    }

    /**
     * SUCCESS needs both a "success" status and data.success == true; false or null reports ERROR.
     */
    fun hideProductsForReview() {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateHideProducts.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().changeShowReviewsAsync()
                if (response.status == "success") {
                    if (response.data.success == true) {
                        _networkStateHideProducts.postValue(Event(NetworkState.SUCCESS))
                    } else {
                        _networkStateHideProducts.postValue(Event(NetworkState.ERROR))
                    }
                } else {
                    _networkStateHideProducts.postValue(Event(NetworkState.ERROR))
                }

            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "hideProductsForReview")
                _networkStateHideProducts.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun sendNewPush(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateNewPush.postValue(Event(NetworkState.LOADING))
            try {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("ORDER_ID", id)
                    .build()
                val response = ApiService.getAPI().sendNewPushAsync(body)
                if (response.status == "success") {
                    _networkStateNewPush.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkStateNewPush.postValue(Event(NetworkState.ERROR))
                }

            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "sendNewPush")
                _networkStateNewPush.postValue(Event(NetworkState.FAILURE))
            }
        }
    }
    /**
     * Takes a snapshot of the active list as a new mutable list; with no value yet it returns an
     * empty list, which getList treats as a first page.
     */
    private fun getCopyActiveOrderList(): MutableList<OrdersItem> {
        return _orderListActive.value?.map {
            when (it) {
                is Order -> {
                    it.copyOrder()
                }
                else -> it
            }
        }?.toMutableList() ?: mutableListOf()
    }

    private fun getCopyCompletedOrderList(): MutableList<OrdersItem> {
        return _orderListCompleted.value?.map {
            when (it) {
                is Order -> {
                    it.copyOrder()
                }
                else -> it
            }
        }?.toMutableList() ?: mutableListOf()
    }

    // Counts down once per second, then reloads the current order's details
    fun startPushTimer(second: Int?) {
        // Trace with second = 3: posts 3, 2, 1, waiting one second after each, then reloads. With
        // null or 0 it posts 0, waits one second, and reloads.
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            var time = second.orZero()
            do {
                _pushTimer.postValue(time)
                delay(1000)
            } while (--time > 0)
            // The reload starts its own coroutine, so cancelling timerJob after this point does
            // not stop it. With no loaded order, it sends an empty ORDER_ID.
            updateOrderDetail(_orderId ?: "")
        }
    }

    // Merges a loaded page into the current list: orders with the same id and
    // date headers with the same date are replaced in place, others are appended
    private fun MutableList<OrdersItem>.getList(newList: MutableList<OrdersItem>): MutableList<OrdersItem> {
        // On an empty list, the server list itself is returned and becomes the shown list.
        if (this.isEmpty()) return newList

        // ShowMoreButton is checked first, then Progressbar, so a list ending in either, or in
        // both in that order, loses its tail before merging.
        if (this.lastOrNull() is ShowMoreButton) {
            this.removeLast()
        }
        if (this.lastOrNull() is Progressbar) {
            this.removeLast()
        }

        for (item in newList) {
            // Any other item type throws IllegalStateException, which the caller's catch reports
            // as FAILURE.
            when (item) {
                is Order -> {
                    // Example: current [Date d1, Order 1, Order 2] merged with [Date d1, Order 2,
                    // Order 3] gives [Date d1 (new), Order 1, Order 2 (new), Order 3]. A header
                    // for a new date is appended at the end, before its orders.
                    this.filterIsInstance<Order>()
                        .find { it.id == item.id }
                        ?.let {
                            // indexOf finds the first element equal to the match, and the new item
                            // takes that same position.
                            val index = this.indexOf(it)
                            this.removeAt(index)
                            this.add(index, item)
                        } ?: run {
                        this.add(item)
                    }
                }
                is DateItem -> {
                    this.filterIsInstance<DateItem>()
                        .find { it.date == item.date }
                        ?.let {
                            val index = this.indexOf(it)
                            this.removeAt(index)
                            this.add(index, item)
                        } ?: run {
                        this.add(item)
                    }
                }
                else -> { throw IllegalStateException("Wrong item OrderItemType")}
            }
        }
        return this
    }

    /**
     * Posts the pair to paySdkEvent without any network call; postValue makes it safe to call from
     * any thread.
     */
    fun sendPaySdkEvent(pair: Pair<Boolean, String>) {
        _paySdkEvent.postValue(Event(pair))
    }
}
