/*
 * Merges both city lists into display models, giving each city a header letter and a margin from
 * its sort group.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.City
import ru.talvito.boobl.utils.orZero

fun CityListResponse.Data?.toCityModel(): List<City> {
    val allCities = mutableListOf<CityListResponse.Data.City>()
    allCities.addAll(this?.cityList.orEmpty())
    allCities.addAll(this?.items.orEmpty())

    // Returns early only when both lists are null or empty.
    if (allCities.isEmpty()) return emptyList()

    val cities = mutableListOf<City>()
    for ((i, city) in allCities.withIndex()) {
        val letter = when {
            // A letter appears only where it differs from the previous city's letter, so
            // duplicates collapse and index 0 never gets one.
            city.letter != null && i != 0 && allCities[i - 1].letter != city.letter -> city.letter
            // The '1' marker goes on the last city before a change to sort 200. Example: sorts
            // [100, 100, 200] give null, '1', then the letter.
            i != allCities.lastIndex && allCities[i + 1].sort != city.sort && (allCities[i + 1].sort == 200) -> '1'
            else -> null
        }
        cities.add(
            City(
                name = city.name,
                locationId = city.location_id.orZero(),
                sort = city.sort.orZero(),
                letter = letter,
                margin = when {
                    // Null sort counts as 0, so it also gets margin 0.
                    city.sort.orZero() <= 100 -> 0
                    city.sort == 200 && letter == '\u0410' -> 3
                    city.sort == 200 && letter != null -> 1
                    else -> 2
                }
            )
        )
    }
    return cities
}
