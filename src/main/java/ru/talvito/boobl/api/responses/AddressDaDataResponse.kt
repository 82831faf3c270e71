/*
 * Holds a list of address suggestions; every field is nullable, so each one must be null-checked.
 */
package ru.talvito.boobl.api.responses

class AddressDaDataResponse(
    val suggestions: List<Address>?
) {
    /**
     * One suggestion: value and unrestricted_value are two text forms of it, and data holds its
     * parsed parts.
     */
    data class Address(
        val value: String?,
        val unrestricted_value: String?,
        val data: Data?
    )

    data class Data(
        val region_with_type: String?,
        val city_with_type: String?,
        val house: String?,
        val flat: String?,
        val fias_id: String?,
        val postal_code: String?,
        val street_with_type: String?,
        val settlement_with_type: String?,
        val block: String?,
        val block_type: String?,
        val house_type: String?
    )
}
