package ru.talvito.boobl.api.responses

/**
 * The response fields are nullable, so a missing key gives null rather than a parse failure.
 */
data class PromotionsListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val actions: List<Promotion>?,
        val pagination: Pagination?
    ) {
        data class Promotion(
            val id: Long?,
            val name: String?,
            val date_active_to: String?,
            val link: String?,
            val text: String?,
            val src: String?
        )

        /**
         * Both page counters can be null, and nothing here checks that the current page is within
         * the total.
         */
        data class Pagination(
            val current_page_number: Int?,
            val total_pages: Int?
        )
    }
}
