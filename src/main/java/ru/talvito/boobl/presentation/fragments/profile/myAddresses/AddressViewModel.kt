/*
 * Holds the state for the saved delivery addresses screen and the add-address form. It calls the
 * app API to list, add and delete addresses, and a DaData endpoint for address suggestions.
 * Results reach the view through LiveData: the list in addressList, request progress as one-shot
 * Event values in networkState and addressDeleteState, and suggestions in addresses. addAddress
 * sends the fields that getAddressField last stored in the private userData, and checkBtnEnabled
 * reads that same object. Error text from failed responses is kept for getErrorMess to read after
 * an ERROR state.
 */
package ru.talvito.boobl.presentation.fragments.profile.myAddresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiDaDataService
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.DaDataBodyParams
import ru.talvito.boobl.api.responses.Errors
import ru.talvito.boobl.api.responses.toAddressModel
import ru.talvito.boobl.api.responses.toDaDataAddressModel
import ru.talvito.boobl.models.AddAddressButton
import ru.talvito.boobl.models.Address
import ru.talvito.boobl.models.AddressItem
import ru.talvito.boobl.models.DaDataAddress
import ru.talvito.boobl.utils.EmptyEvent
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class AddressViewModel : BaseViewModel() {

    /**
     * Set from the id in a successful addAddress response, and null until then.
     */
    var addressId: Long? = null
        private set
    var error: String? = null
        private set
    private var userData: Address? = null

    private val _networkState = MutableLiveData<Event<NetworkState>>()
    val networkState = _networkState.toLiveData()
    private val _addressDeleteState = MutableLiveData<Event<NetworkState>>()
    val addressDeleteState = _addressDeleteState.toLiveData()
    /**
     * Written only by the ERROR branches of updateAddressList and deleteAddress.
     */
    private var networkErrorMess: String? = null
    private val _addressList = MutableLiveData<List<AddressItem>>()
    val addressList = _addressList.toLiveData()
    private val _addresses = MutableLiveData<List<DaDataAddress.Address>>()
    val addresses: LiveData<List<DaDataAddress.Address>> = _addresses
    /**
     * Holds the running suggestion request so that each getAddresses call can cancel the one
     * before it.
     */
    private var addressesJob: Job? = null
    private val _actionAddressEvent: MutableLiveData<EmptyEvent> = MutableLiveData()
    val actionAddressEvent = _actionAddressEvent.toLiveData()
    fun doActionAddressEvent() {
        _actionAddressEvent.value = EmptyEvent()
    }
    /**
     * Read once, when the view model is created, and empty if no token is present at that time.
     * Only deleteAddress uses it.
     */
    private val token = App.instance.userToken.orEmpty()
    private val _deleteAddressEvent = MutableLiveData<Event<String>>()
    val deleteAddressEvent = _deleteAddressEvent.toLiveData()

    fun getErrorMess(): String? = networkErrorMess

    fun updateAddressList() {
        viewModelScope.launch(Dispatchers.IO) {
            // The list is emptied before the request, so no old items stay on screen while
            // loading. postValue is used because this runs on an IO thread.
            _addressList.postValue(emptyList())
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().getAddressListAsync()
                // Only the status "success" counts as success; any other status posts ERROR with a
                // message built from response.errors. Thrown exceptions post FAILURE instead.
                if (response.status == "success") {
                    val addressList = response.data.toAddressModel().toMutableList()
                    // The button is added as the last item, so two addresses from the server give
                    // a three-item list.
                    addressList.add(AddAddressButton())
                    _addressList.postValue(addressList)
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkErrorMess = Errors().getMessage(response.errors)
                    _networkState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "updateAddressList")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Only emits the id as an event, using value, so it must be called on the main thread. The
     * deletion itself is done by deleteAddress.
     */
    fun sendDeleteAddressEvent(id: String) {
        _deleteAddressEvent.value = Event(id)
    }

    fun deleteAddress(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _addressDeleteState.postValue(Event(NetworkState.LOADING))
            try {
                val response = ApiService.getAPI().deleteDeliveryAddressAsync(token, id)
                // Success here is judged by data == true, not by the status field. A null or false
                // data takes the ERROR branch.
                if (response.data == true) {
                    // The server list is not fetched again; the deleted entry is removed from the
                    // local list instead.
                    getNewAddressList(id)
                    _addressDeleteState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    networkErrorMess = Errors().getMessage(response.errors)
                    _addressDeleteState.postValue(Event(NetworkState.ERROR))
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "deleteAddress")
                _addressDeleteState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    fun addAddress(intercom: String, floor: String, entrance: String, comment: String, room: String) {
        viewModelScope.launch(Dispatchers.IO) {
            error = null
            _networkState.postValue(Event(NetworkState.LOADING))
            try {
                // Before any getAddressField call every field is sent as an empty string.
                val region = userData?.region ?: ""
                val city = userData?.city ?: ""
                val street = userData?.street ?: ""
                val house = userData?.house ?: ""
                val index = userData?.index ?: ""
                val fiass = userData?.fiass ?: ""
                // Stays nullable here and becomes an empty string only when passed to the call.
                val settlement = userData?.settlement
                val response = ApiService.getAPI().addDeliveryAddressAsync(region, city, street,
                    house, room, index, comment, fiass, settlement.orEmpty(), intercom, floor, entrance)
                    // Unlike the list and delete calls, this error branch does not set
                    // networkErrorMess.
                    if (response.status == "success") {                          // успешное заполнение адреса
                        addressId = response.data?.id
                        _networkState.postValue(Event(NetworkState.SUCCESS))
                    } else {
                        _networkState.postValue(Event(NetworkState.ERROR)) //ошибка при добавлении адреса
                    }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "addAddress")
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Keeps only the Address entries whose id differs from the deleted one, which also drops the
     * old AddAddressButton, then adds a new button at the end. For example, [A1, A2, button] with
     * the id of A2 gives [A1, button].
     */
    private fun getNewAddressList(id: String) {
        val newList = (_addressList.value ?: arrayListOf())
            .filterIsInstance<Address>()
            .filter { id != it.id }
            .toMutableList<AddressItem>()
        newList.add(AddAddressButton())
        _addressList.postValue(newList)
    }

    fun getAddresses(query: String) {
        // Cancelling the previous job means that only the latest query can post suggestions.
        addressesJob?.cancel()
        addressesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The query is sent with "city" as its From bound and "house" as its To bound.
                val response = ApiDaDataService.getAPI().getAddressesAsync(DaDataBodyParams(query, DaDataBodyParams.From("city"), DaDataBodyParams.To("house"))).await()
                val addresses = response.suggestions.toDaDataAddressModel()
                // Checks for cancellation after the await and the mapping, so a request replaced
                // in the meantime never overwrites newer suggestions.
                ensureActive()
                _addresses.postValue(addresses)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKey("function", "getAddresses")
                Firebase.crashlytics.setCustomKey("query", query)
            }
        }
    }

    /**
     * Replaces userData with fields taken from a DaData suggestion. A null argument gives empty
     * strings, a null settlement and btnIndicator true.
     */
    fun getAddressField(address: DaDataAddress.Data?) {
        // Adds block type and number only when a block is present, for example ", к. 2"; the type
        // is left out when it is absent.
        val block: String = address?.block?.let { ", ${address.blockType?.let { t -> "$t. " } ?: ""}$it" } ?: ""
        val settlement: String? = address?.settlement
        val city: String = address?.city ?: ""
        val region: String = address?.region ?: ""
        val street: String = address?.street ?: ""
        // Empty when the house is missing; the house type is left out when it is absent.
        val house: String = address?.house?.let { "${address.houseType?.let { t -> "$t. " } ?: ""}$it$block" } ?: ""
        val flat: String = address?.flat ?: ""
        val fiasId: String = address?.fias_id ?: ""
        val index: String = address?.postal_code ?: ""
        // True when the suggestion has a null or empty house.
        val btnIndicator = address?.house.isNullOrEmpty()
        userData = Address(id = "", region = region, city = city, settlement = settlement, street = street, house = house,
            room = flat, comment = "", fiass = fiasId, block = null, index = index, btnIndicator = btnIndicator)
    }

    /**
     * Returns the btnIndicator stored by the last getAddressField call, or false if that method
     * has not been called yet.
     */
    fun checkBtnEnabled(): Boolean = userData?.btnIndicator ?: false
}
