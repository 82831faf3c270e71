/*
 * Models an address-suggestion response from the DaData service: a list of Address entries, each
 * with display strings and an optional Data breakdown into region, city, street, house and
 * identifiers.
 */
package ru.talvito.boobl.models

data class DaDataAddress(
    val suggestions: List<Address>
){
    data class Address(
        val value: String?,
        val unrestricted_value: String?,
        val data: Data?
    )

    /**
     * The last four fields default to null, so callers may omit them.
     */
    data class Data(
        val region: String?,
        val city: String?,
        val settlement: String,
        val house: String?,
        val street: String?,
        val flat: String?,
        val fias_id: String?,
        val postal_code: String?,
        val cityId: String? = null,
        val block: String? = null,
        val blockType: String? = null,
        val houseType: String? = null,
    )
}
