/*
 * Keeps a working copy of the product-list filter parameters. It edits that copy as the user
 * checks values or sets price and slider ranges, and re-queries the API after each edit to refresh
 * the available filters and the matching product count. The list screen is reached only through
 * FilterViewModelCompanion: initialize pulls mode, url, params, filters and count from it, and
 * setFiltersToCompanion pushes the edited params back. Each request posts LOADING, then SUCCESS,
 * ERROR or FAILURE, to networkState. The required order is setCompanionViewModel, then initialize,
 * then any edit.
 */
package ru.talvito.boobl.presentation.fragments.filters

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.talvito.boobl.App
import ru.talvito.boobl.BaseViewModel
import ru.talvito.boobl.api.ApiService
import ru.talvito.boobl.api.bodyparams.FiltersBodyParams
import ru.talvito.boobl.models.Filter
import ru.talvito.boobl.models.getFilters
import ru.talvito.boobl.presentation.adapters.FilterValuesAdapter
import ru.talvito.boobl.utils.Event
import ru.talvito.boobl.utils.NetworkState
import ru.talvito.boobl.utils.orZero
import ru.talvito.boobl.utils.toLiveData

class FiltersViewModel : BaseViewModel() {

    /**
     * Must be set through setCompanionViewModel before initialize or setFiltersToCompanion run, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var companion: FilterViewModelCompanion

    fun setCompanionViewModel(companion: FilterViewModelCompanion) {
        this.companion = companion
    }

    companion object {
        const val FILTER_SIZE_CODE = "size"
        const val FILTER_SHOPS_CODE = "shops"
        const val FILTER_SECTION_CODE = "real_section"
    }

    /**
     * Null until initialize runs. A refresh made while it is null throws inside updateFilters' try
     * block and ends as FAILURE.
     */
    private var mode: MODE? = null
    var productsCount: Int = 0
        private set
    var selectedFilter: Filter? = null
        private set
    private var url: String? = null
    private var _networkState = MutableLiveData<Event<NetworkState>>()
    var networkState: LiveData<Event<NetworkState>> = _networkState.toLiveData()
    /**
     * resetFilters swaps in a new map, while reset clears this one in place, so anything still
     * holding the old map sees it emptied only in the second case.
     */
    var adapters = mutableMapOf<String, FilterValuesAdapter>()

    enum class MODE { CATALOG, SEARCH, BRAND, PROMOTION, DISCOUNT }

    private var filtersBodyParams = FiltersBodyParams()
    var filtersList = listOf<Filter>()
        private set

    private val _allValuesClickedEvent = MutableLiveData<Event<Filter>>()
    val allValuesClickedEvent = _allValuesClickedEvent.toLiveData()

    interface FilterViewModelCompanion {
        fun getFiltersMode(): MODE
        fun getUrl(): String
        fun getFiltersBodyParams(): FiltersBodyParams
        fun getFilterList(): List<Filter>
        fun getProductCount(): Int
        fun setFilterBodyParams(filtersBodyParams: FiltersBodyParams)
        fun setFirstPage()
    }

    /**
     * Runs on the IO dispatcher, which is why every state change uses postValue and why
     * filtersList and productsCount are written off the main thread. Every mode requests page 1
     * with the current filtersBodyParams.
     */
    private fun updateFilters() {
        viewModelScope.launch(Dispatchers.IO) {

            _networkState.postValue(Event(NetworkState.LOADING))

            try {
                val response = when (mode) {
                    MODE.CATALOG -> ApiService.API.getShowcaseAsync(url.orEmpty(), 1, filtersBodyParams, "Y")
                    MODE.SEARCH -> ApiService.API.search(filtersBodyParams, 1, "Y")
                    MODE.BRAND -> ApiService.API.getBrandPageAsync(ApiService.getUrlForBrandDetailAsync(url.orEmpty()), 1, filtersBodyParams, "Y")
                    MODE.PROMOTION -> ApiService.API.getPromotionDetailAsync(filtersBodyParams, 1, "Y")
                    MODE.DISCOUNT -> ApiService.API.getListSalesProduct( 1, filtersBodyParams, "Y")
                    null -> throw IllegalArgumentException("FiltersViewModel mode is null.")
                }

                // Only the status "success" replaces the filters. Any other status leaves the old
                // list and count in place and posts ERROR, while a thrown exception posts FAILURE.
                if (response.status == "success") {
                    filtersList = response.data?.filter?.getFilters().orEmpty()
                    // A missing filter block or TOTAL_ITEMS gives a count of 0.
                    productsCount = response.data?.filter?.TOTAL_ITEMS.orZero()
                    _networkState.postValue(Event(NetworkState.SUCCESS))
                } else {
                    _networkState.postValue(Event(NetworkState.ERROR))
                }

            } catch (e: Exception) {
                // The exception is recorded with the calling function and the mode name, or
                // "unknown" when mode is null.
                Firebase.crashlytics.recordException(e)
                Firebase.crashlytics.setCustomKeys {
                    key("function", "updateFilters")
                    key("mode", mode?.name ?: "unknown")
                }
                _networkState.postValue(Event(NetworkState.FAILURE))
            }
        }
    }

    /**
     * Builds the new selection from the filter's current values plus or minus the toggled key. For
     * example, currentValues ["a","b"] with "a" unchecked gives ["b"].
     */
    fun setFilterChecked(filter: Filter, filterValue: Filter.FilterValue, isChecked: Boolean) {
        val selectedValues = filter.currentValues.toMutableList()
        val filterValueCode = filterValue.key

        if (isChecked)
            selectedValues.add(filterValueCode)
        else
            selectedValues.remove(filterValueCode)

        // Size and shops live under offers, and the section selection lives in real_section. Every
        // other code is a props entry keyed by code1, removed when the selection becomes empty.
        when (filter.code1) {
            FILTER_SIZE_CODE -> {
                if (selectedValues.isEmpty())
                    filtersBodyParams.offers.size.clear()
                else
                    filtersBodyParams.offers.size = selectedValues
            }
            FILTER_SHOPS_CODE -> {
                if (selectedValues.isEmpty())
                    filtersBodyParams.offers.shops.clear()
                else
                    filtersBodyParams.offers.shops = selectedValues
            }
            // real_section is refilled in place rather than reassigned, so an empty selection
            // leaves it as an empty list.
            FILTER_SECTION_CODE -> {
                filtersBodyParams.real_section.clear()
                filtersBodyParams.real_section.addAll(selectedValues)
            }
            else -> {
                if (selectedValues.isEmpty())
                    filtersBodyParams.props.remove(filter.code1)
                else
                    filtersBodyParams.props[filter.code1] = selectedValues
            }
        }

        updateFilters()
    }

    /**
     * Starts from fresh params but keeps the one field the current mode depends on: section for
     * DISCOUNT, action_id for PROMOTION and name for SEARCH. CATALOG and BRAND keep nothing, since
     * their target comes from url.
     */
    fun resetFilters() {
        val section = filtersBodyParams.section
        val action_id = filtersBodyParams.action_id
        val name = filtersBodyParams.name

        filtersBodyParams = FiltersBodyParams()

        if (mode == MODE.DISCOUNT)
            filtersBodyParams.section = section

        if (mode == MODE.PROMOTION)
            filtersBodyParams.action_id = action_id

        if (mode == MODE.SEARCH)
            filtersBodyParams.name = name

        adapters = mutableMapOf()

        updateFilters()
    }

    /**
     * This is the only point where edits leave this ViewModel. Asking the companion for its first
     * page afterwards makes the list start again under the new params.
     */
    fun setFiltersToCompanion() {
        companion.setFilterBodyParams(filtersBodyParams)
        companion.setFirstPage()
    }

    fun sendAllValuesClickedEvent(filter: Filter) {
        // selectedFilter gets its own copies of the value lists, so later edits to the original
        // filter's lists do not reach it. The event still carries the original filter.
        selectedFilter = filter.copy(currentValues = filter.currentValues.toList(), values = filter.values.toList())
        _allValuesClickedEvent.value = Event(filter)
    }

    /**
     * Takes the whole value list back from the all-values screen and keeps only the checked keys.
     * For example, a checked "a" and an unchecked "b" give ["a"]. Routing uses selectedFilter's
     * code, the same way setFilterChecked uses the filter's own code.
     */
    fun setFilters(values: List<Filter.FilterValue>) {

        if (values.isEmpty())
            filtersBodyParams.props.remove(selectedFilter?.code1)
        else {
            try {
                val selectedValues = values.filter { it.isChecked }.map { it.key }

                when (selectedFilter?.code1) {
                    FILTER_SIZE_CODE -> filtersBodyParams.offers.size = selectedValues.toMutableList()
                    FILTER_SHOPS_CODE -> filtersBodyParams.offers.shops = selectedValues.toMutableList()
                    FILTER_SECTION_CODE -> {
                        filtersBodyParams.real_section.clear()
                        filtersBodyParams.real_section.addAll(selectedValues)
                    }
                    else -> filtersBodyParams.props[selectedFilter!!.code1] = selectedValues
                }

            } catch (e: Exception) {
                // On failure the user sees a toast, and the refresh below still runs with whatever
                // params were already set.
                Toast.makeText(App.instance, "Error setting filter params.", Toast.LENGTH_SHORT).show()
            }
        }

        updateFilters()
    }

    /**
     * Replaces any earlier price range as a whole.
     */
    fun setPricesFilter(min: Float, max: Float) {
        filtersBodyParams.price = FiltersBodyParams.PriceFilter(min, max)
        updateFilters()
    }

    /**
     * Only builds the range and stores nothing. The result is meant to be passed to
     * setSliderPropsFilter.
     */
    fun setSliderPropsValue(min: Float, max: Float): FiltersBodyParams.PriceFilter
            = FiltersBodyParams.PriceFilter(
        min,
        max
    )

    /**
     * One range per slider property code, and a new value overwrites the old one.
     */
    fun setSliderPropsFilter(sliderProps: String, value: FiltersBodyParams.PriceFilter) {
        filtersBodyParams.sliderProps[sliderProps] = value
        updateFilters()
    }

    /**
     * Clears the working state on exit. mode and url are left alone because initialize sets them
     * again.
     */
    private fun reset() {
        adapters.clear()
        filtersBodyParams = FiltersBodyParams()
        filtersList = listOf()
        selectedFilter = null
        productsCount = 0
    }

    override fun sendExitEvent() {
        reset()
        super.sendExitEvent()
    }

    fun initialize() {
        mode = companion.getFiltersMode()
        url = companion.getUrl()
        // props, offers, sliderProps and real_section are given new collections, so the in-place
        // edits below reach the companion's params only when setFiltersToCompanion is called.
        filtersBodyParams = companion.getFiltersBodyParams().let {
            it.copy(props = it.props.toMutableMap(), offers = it.offers.copy(shops = it.offers.shops.toMutableList(),
                size = it.offers.size.toMutableList()), sliderProps = it.sliderProps.toMutableMap(),
                real_section = it.real_section.toMutableList())
        }
        filtersList = companion.getFilterList()
        productsCount = companion.getProductCount()
    }

    /**
     * Rebinds networkState to a new LiveData so a later observer does not receive the last posted
     * event. Observers must subscribe again, since the old instance gets no further updates.
     */
    fun resetNetworkState() {
        _networkState = MutableLiveData()
        networkState = _networkState
    }
}
