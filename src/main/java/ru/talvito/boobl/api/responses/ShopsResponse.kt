/*
 * Holds the shops reply with every field nullable and the shops nested under Data, so callers
 * convert it through the mappers in ShopsResponseKt before use.
 */
package ru.talvito.boobl.api.responses

data class ShopsResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val all_shops: List<Shop>?,
        val current_city_stores: List<Shop>?,
        val city_stores_names: List<CityWithShops>?
    ) {
        /**
         * The coordinates arrive as strings in gps_n and gps_s, and the mapper parses them into
         * latitude and longitude.
         */
        data class Shop(
            val id: Int?,
            val storeTitle: String?,
            val address: String?,
            val schedule: String?,
            val phone: String?,
            val gps_n: String?,
            val gps_s: String?,
            val city_name: String?,
            val city_code: String?
        )

        data class CityWithShops(
            val city_name: String?,
            val city_code: String?,
            val gps_n: String?,
            val gps_s: String?
        )
    }
}
