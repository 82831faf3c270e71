/*
 * Loads and adds a shared cart by its id through ApiService.API, each call on an IO coroutine in
 * viewModelScope. Each operation has its own LiveData of Event-wrapped NetworkState. It posts
 * LOADING first, then SUCCESS when the response status is "success", ERROR for any other status,
 * and FAILURE when the call throws. A successful load stores the converted items in
 * sharedCartItems before posting SUCCESS, so observers can read the list once that event arrives.
 */
package ru.talvito.boobl.presentation.fragments.shareCart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.models.ProductCartItem
import ru.talvito.boobl.models.toCartProductItems
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class SharedCartViewModel : BaseViewModel() {

    /**
     * Uses postValue rather than setValue because it is written from an IO thread.
     */
    private val _networkStateEvent = MutableLiveData<Event<NetworkState>>()
    val networkStateEvent: LiveData<Event<NetworkState>> = _networkStateEvent.toLiveData()

    /**
     * Stays empty until getSharedCart succeeds, and keeps its previous contents on ERROR or
     * FAILURE.
     */
    var sharedCartItems = listOf<ProductCartItem>()

    private val _addCartNetworkStateEvent = MutableLiveData<Event<NetworkState>>()
    val addCartNetworkStateEvent: LiveData<Event<NetworkState>> = _addCartNetworkStateEvent.toLiveData()

    fun getSharedCart(sharedCartId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _networkStateEvent.postValue(Event(NetworkState.LOADING))

            try {
                ApiService.API.getSharedCart(sharedCartId).also {
                    if(it.status == "success") {
                        sharedCartItems = it.data?.items.toCartProductItems()
                        _networkStateEvent.postValue(Event(NetworkState.SUCCESS))
                    } else
                        _networkStateEvent.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: java.lang.Exception) {
                // The exception goes to Crashlytics with a key naming the function. Observers then
                // get FAILURE rather than ERROR, which lets them tell a thrown call from a
                // rejected response.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getSharedCart")
                _networkStateEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Reports on a separate stream from getSharedCart, so loading and adding do not overwrite each
     * other's state.
     */
    fun addSharedCart(sharedCartId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _addCartNetworkStateEvent.postValue(Event(NetworkState.LOADING))

            try {
                ApiService.API.addSharedCart(sharedCartId).also {
                    if(it.status == "success") {
                        _addCartNetworkStateEvent.postValue(Event(NetworkState.SUCCESS))
                    } else
                        _addCartNetworkStateEvent.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: java.lang.Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addSharedCart")
                _addCartNetworkStateEvent.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

}
