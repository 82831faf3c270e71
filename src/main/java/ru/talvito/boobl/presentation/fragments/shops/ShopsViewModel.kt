/*
 * Holds the state of the shop map screen. updateShopsList clears the cached lists, then fetches
 * all shops, city names and current-city shops on the IO dispatcher. It reports loading, error,
 * success or failure as one-shot events. After loading, getShop, setShops and backToShopList
 * narrow or restore the shops LiveData from the cached lists, while selectedCity tracks which city
 * the camera and toolbar refer to. Every value is sent with postValue, so values set from the
 * background coroutine reach observers later, on the main thread.
 */
package ru.talvito.boobl.presentation.fragments.shops

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.responses.toCityWithShopsModel
import ru.talvito.boobl.api.responses.toShopModel
import ru.talvito.boobl.models.CityWithShops
import ru.talvito.boobl.models.Shop
import ru.talvito.boobl.presentation.activity.MainActivityViewModel
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.toLiveData

class ShopsViewModel(mainActivityVM: MainActivityViewModel) : BaseViewModel() {
    private var allShopList: List<Shop>? = null
    /**
     * This is read once at construction, so later changes to the activity's city are not seen
     * here.
     */
    private val userCity: String? = mainActivityVM.cityName.value
    private val _networkMapLoadState = MutableLiveData<Event<NetworkState>>()
    val networkMapLoadState = _networkMapLoadState.toLiveData()
    /**
     * This is set from the first server error of an "error" response and reset at the start of
     * each load.
     */
    private var networkError: String? = null
    private var allCityList: List<CityWithShops> = emptyList()
    private val _selectedCityEvent = MutableLiveData<Event<String>>()
    val selectedCityEvent = _selectedCityEvent.toLiveData()

    private val _draggableBottomSheetDialogEvent = MutableLiveData<Event<Boolean>>()
    val draggableBottomSheetDialogEvent = _draggableBottomSheetDialogEvent.toLiveData()

    private val _moveCameraEvent = MutableLiveData<Event<CityWithShops>>()
    val moveCameraEvent = _moveCameraEvent.toLiveData()
    private var currentShopList: List<Shop> = emptyList()

    private val _shops = MutableLiveData<List<Shop>>()
    val shops = _shops.toLiveData()

    private var currentCity: CityWithShops? = null
    private var selectedCity: CityWithShops? = null

    private val _heightDialogEvent = MutableLiveData<Event<Int>>()
    val heightDialogEvent = _heightDialogEvent.toLiveData()

    fun getAllShopList(): List<Shop>? {
        return allShopList
    }

    fun getAllCityList(): List<CityWithShops> {
        return allCityList
    }

    fun getSelectedCity(): CityWithShops? = selectedCity

    fun setSelectedCity(selectedCity: CityWithShops?) {
        this.selectedCity = selectedCity
    }

    // эвент для шарнирной ботом шит диалоговое окошко
    fun sendDraggableBottomSheetDialogEvent(isDraggable: Boolean) {
        _draggableBottomSheetDialogEvent.postValue(Event(isDraggable))
    }

    // при клике по магазину город запоминается как выбранный
    fun sendMoveCameraEvent(city: CityWithShops, isShopClick: Boolean = true) {
        if(isShopClick) {
            selectedCity = city
        }
        _moveCameraEvent.postValue(Event(city))
    }

    // передаёт название города в тулбар
    fun sendToolbarEvent(cityName: String) {
        _selectedCityEvent.postValue(Event(cityName))
    }

    // загружает магазины и города с сервера
    fun updateShopsList() {
        // The cached lists and the shops LiveData are emptied before the request, so the screen
        // shows no shops until new data arrives.
        clearVM()
        networkError = null // сбрасываем прошлую ошибку
        viewModelScope.launch(Dispatchers.IO) {
            with(_networkMapLoadState) {
                postValue(Event(NetworkState.LOADING))
            }
            try {
                val response = ApiService.getAPI().getShopsAsync()
                if (response.status == "error") {
                    // Only the first error is used. For example, message "Not found" with code 404
                    // gives "Not found (404)".
                    networkError = response.errors?.get(0)?.message + " (${response.errors?.get(0)?.code})"
                    with(_networkMapLoadState) { postValue(Event(NetworkState.ERROR)) }
                } else {
                    allShopList = response.data?.all_shops.toShopModel()
                    allCityList = response.data?.city_stores_names.toCityWithShopsModel().toMutableList()
                    currentShopList = response.data?.current_city_stores.toShopModel().toMutableList()
                    // The list returned by map is discarded. The lambda changes each current-city
                    // shop in place, setting its cityCode to NEAR_SHOPS.
                    currentShopList.map { it.cityCode = NEAR_SHOPS }
                    // The current city is the entry in allCityList whose name equals the city name
                    // of the first current-city shop. It also becomes the first selection and the
                    // toolbar title.
                    currentCity = getCurrentCity(allCityList, currentShopList)
                    selectedCity = currentCity
                    _shops.postValue(currentShopList)
                    sendToolbarEvent(selectedCity?.cityName ?: "")
                    with(_networkMapLoadState) { postValue(Event(NetworkState.SUCCESS)) }
                }
            } catch (e: Exception) {
                println(e)
                // отправка логов в firebase
                Firebase.crashlytics.setCustomKey("function", "updateShopsList")
                Firebase.crashlytics.recordException(e)
                with(_networkMapLoadState) { postValue(Event(NetworkState.FAILURE)) }
            }
        }
    }

    // вспомогательная функция(получает текущий город)
    private fun getCurrentCity(cities: List<CityWithShops>, shops: List<Shop>): CityWithShops? {
        var city: CityWithShops? = null
        // The scan goes on after a match, so with duplicate names the last matching city wins. If
        // nothing matches, null is returned.
        cities.forEach {
            if (it.cityName == shops.firstOrNull()?.cityName) {
                city = it
            }
        }
        return city
    }

    // оставляет в списке только выбранный магазин
    fun getShop(shopId: Int) {
        // копии, чтобы выделение не меняло общий список
        val oneShop =
            getAllShopList()?.map { it.copy() }?.filter { it.id == shopId }?.apply { forEach { it.isSelected = true }
        }
        _shops.postValue(oneShop ?: emptyList())
    }

    // то же самое но для городов
    fun setShops(code: String) {
        // ALL_SHOPS and NEAR_SHOPS are sentinel codes. Any other value is matched against each
        // shop's cityCode, so code "X" keeps only the shops whose cityCode is "X".
        val shopsNew: List<Shop>? = when (code) {
            ALL_SHOPS -> getAllShopList()
            NEAR_SHOPS -> currentShopList
            else -> getAllShopList()?.filter { it.cityCode == code }
        }
        _shops.postValue(shopsNew ?: emptyList())
    }

    fun clearVM() {
        allShopList = emptyList()
        allCityList = emptyList()
        _shops.postValue(emptyList())
        currentShopList = emptyList()
    }

    // возвращает магазины выбранного города и снимает выделение
    fun backToShopList() {
           val newShopList =
               when(selectedCity?.cityName ?: ""){
                   NEAR_SHOPS -> currentShopList
                   ALL_SHOPS -> getAllShopList()
                   else -> getAllShopList()?.map { it.copy() }
                       ?.filter { it.cityCode == selectedCity?.cityCode }
               }?.apply { forEach { it.isSelected = false } } ?: listOf()

        // The camera moves back to the selected city without changing the selection. Nothing is
        // sent when no city is selected.
        selectedCity?.let { sendMoveCameraEvent(it, isShopClick = false) }
        _shops.postValue(newShopList)
    }

    // передаёт высоту диалога-списка
    fun setHeightDialog(height: Int) {
        _heightDialogEvent.postValue(Event(height))
    }

    companion object {
        /**
         * These are the sentinel codes that setShops checks and that backToShopList compares with
         * the selected city's name.
         */
        const val ALL_SHOPS = "all-shops"
        const val NEAR_SHOPS = "current-city-shops"
    }

    class ShopsViewModelFactory(
        private val mainActivityVM: MainActivityViewModel
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked. Whatever type is requested, a ShopsViewModel built with
            // the given activity view model is returned.
            return ShopsViewModel(mainActivityVM) as T
        }
    }
}
