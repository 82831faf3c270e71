/*
 * Turns show-case filter data into Filter models: getFilters walks each view entry, drops the ones
 * it cannot use, and calls getFilterValues to map the options and flag those already selected.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.ShowCaseResponse
import ru.talvito.boobl.utils.orZero

fun ShowCaseResponse.Data.Filter?.getFilters(): List<Filter> {
    val filters = mutableListOf<Filter>()
    val list = this?.VIEW.orEmpty()
    for (item in list) {
        if (item.VALUES.isNullOrEmpty()) continue
        try {
            if (item.TYPE == "slider") {
                val min = item.VALUES.firstOrNull { it.key == "min" }?.value.orZero()
                val max = item.VALUES.firstOrNull { it.key == "max" }?.value.orZero()
                // A slider whose min and max are equal, for example both 5 or both missing and
                // read as 0, has no range and is skipped.
                if (min == max) continue
            }
            // The !! on code and title throws on null, and the catch below then skips that entry.
            filters += Filter(
                item.CODE!!,
                item.CODE1.orEmpty(),
                item.TITLE!!,
                item.CURRENT_VALUES.orEmpty(),
                item.VALUES.getFilterValues(item.CURRENT_VALUES.orEmpty()),
                item.TYPE.orEmpty()
            )
        } catch (e: Exception) {
            // properties without a code or title are skipped
        }
    }
    return filters
}

fun List<ShowCaseResponse.Data.Filter.PropValue>?.getFilterValues(currentValues: List<String>): List<Filter.FilterValue> {
    // Checked values come first because false sorts before true; sortedBy is stable, so each group
    // keeps the response order.
    return this.orEmpty()
        .map {
            Filter.FilterValue(
                it.key.orEmpty(),
                it.name.orEmpty(),
                it.value.orZero(),
                it.doc_count.orZero(),
                it.hex ?: "#ffffff",
                it.key in currentValues
            )
        }
        .sortedBy { !it.isChecked }
}
