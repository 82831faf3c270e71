/*
 * Response envelope for a city list: status, optional errors and two optional city lists.
 */
package ru.talvito.boobl.api.responses

import com.squareup.moshi.Json

data class CityListResponse (

    val status  : String?,
    val data    : Data?,
    val errors  : List<Errors>?

) {

    data class Data (

        @Json(name = "items_not_section")
        val cityList        : List<City>?,
        val items           : List<City>?
    ) {
        /**
         * The default letter is the name's first character only when sort is 200 and the name is
         * non-null; otherwise it is null.
         */
        data class City (
            val name            : String?,
            val sort            : Int?,
            val id              : String?,
            val location_id     : Int?,
            var letter          : Char? = if (sort == 200 && name != null) name.first() else null
        )
    }
}
