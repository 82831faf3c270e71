package ru.talvito.boobl.api.responses

/**
 * A plain class, unlike the other responses, so it gets no generated equals or copy.
 */
class BrandsListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val brands: List<Brand>
    ) {
        data class Brand(
            val id: Long?,
            val brandName: String?,
            val code: String?,
            val src: String?,
            val letter: String?
        )
    }

    data class Errors(
        val code: Int?,
        val message: String?,
        val customData: String?
    )
}
