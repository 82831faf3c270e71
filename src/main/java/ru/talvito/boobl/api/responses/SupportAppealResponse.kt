/*
 * Holds the reply to a support-appeal request: a status string, one appeal record with its nested
 * product, and a list of errors, with every field nullable.
 */
package ru.talvito.boobl.api.responses

data class SupportAppealResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * One appeal, carrying its theme, status, answer text with a read flag, linked order and
     * photos.
     */
    data class Data(
        val id: String?,
        val theme: String?,
        val date_create: String?,
        val status: String?,
        val ansver_read: Boolean?,
        val ansver: String?,
        val order_id: String?,
        val message: String?,
        val photo: List<String>?,
        val product: Product?
    ) {
        /**
         * The product attached to the appeal, or null when there is none.
         */
        data class Product(
            val id: String?,
            val name: String?,
            val xml_id: String?,
            val property_size: String?,
            val src: String?
        )
    }
}
