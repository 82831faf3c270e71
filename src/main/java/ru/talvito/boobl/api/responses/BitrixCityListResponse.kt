/*
 * Holds a city-list reply whose nullable id, name and path fields feed toDaDataAddressModel.
 */
package ru.talvito.boobl.api.responses

data class BitrixCityListResponse(
    val status: String?,
    val data: List<BitrixCity>?,
    val errors: List<Errors>?
) {
    data class BitrixCity(
        val id: String?,
        val name: String?,
        val path: String?
    )
}
