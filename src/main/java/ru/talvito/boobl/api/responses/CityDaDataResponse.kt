/*
 * Moshi-style response models for address suggestions, where each suggestion may carry region,
 * city and settlement details.
 */
package ru.talvito.boobl.api.responses

data class CityDaDataResponse(
    val suggestions: List<Address>?
) {

    data class Address(
        val value: String?,
        val unrestricted_value: String?,
        val data: Data?,
    )

    /**
     * Each field may be null; the mapper replaces nulls with empty strings.
     */
    data class Data(
        val region: String?,
        val city: String?,
        val settlement: String?,
    )
}
