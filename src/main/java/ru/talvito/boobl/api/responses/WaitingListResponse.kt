/*
 * Holds a waiting-list response body: a status, optional errors, and a data block listing products
 * for the current city plus the names of other cities.
 */
package ru.talvito.boobl.api.responses

data class WaitingListResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val currentCityList: List<WaitingProduct>?,
        val otherCitiesNames: List<String>?,
        val isNotify: Boolean?
    ) {
        /**
         * Every field is nullable, and toWaitingList turns a null into zero, empty text or an
         * empty list.
         */
        data class WaitingProduct(
            val parent_id: Long?,
            val id: Long?,
            val name: String?,
            val link: String?,
            val size: String?,
            val src: List<String>?,
            val available: Int?,
            val location: Int?,
            val reviews_count: Int?,
            val reviews_rating: Int?
        )
    }
}
