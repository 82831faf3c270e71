/*
 * Holds catalog filter criteria in one mutable data class, with optional ids and text, selected
 * property values per key, nested offer and range filters, filter defaulting to "Y" and show_limit
 * to "20".
 */
package ru.talvito.boobl.api.bodyparams

data class FiltersBodyParams(
    var alternative_nods_id: Long? = null,
    var teg_id: Long? = null,
    var action_id: Long? = null,
    var section: String? = null,
    var name: String? = null,
    var filter: String? = "Y",
    var sort: String? = "",
    var order: String? = "",
    val show_limit: String? = "20",
    var props: MutableMap<String, List<String>> = mutableMapOf(),
    val offers: Offer = Offer(),
    var price: PriceFilter? = null,
    val sliderProps: MutableMap<String, PriceFilter> = mutableMapOf(),
    val real_section: MutableList<String> = mutableListOf(),
    var link: String? = null
) {
    /**
     * Holds the chosen shops and sizes; both start as empty lists and are var, so they can be
     * replaced or appended to.
     */
    data class Offer(
        var shops: MutableList<String> = mutableListOf(),
        var size: MutableList<String> = mutableListOf()
    )

    /**
     * Holds a min and max Float pair, used for price and sliderProps.
     */
    data class PriceFilter(
        val min: Float,
        val max: Float
    )
}
