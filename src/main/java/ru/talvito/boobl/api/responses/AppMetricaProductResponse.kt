/*
 * Holds a response with a status, an optional product data block and an error list, where every
 * field is nullable.
 */
package ru.talvito.boobl.api.responses

data class AppMetricaProductResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?,
) {
    data class Data(
        val id: String?,
        val catalog_section: String?,
        val section_level_2: String?,
        val section_level_3: String?,
        val name: String?,
        val size_number: String?,
        val brand: String?,
        val price: String?,
    )
}
