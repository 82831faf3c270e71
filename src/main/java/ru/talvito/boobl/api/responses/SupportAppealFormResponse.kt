package ru.talvito.boobl.api.responses

/**
 * Every property is nullable, so a missing key in the response leaves its field null and every
 * reader must handle null. Snake_case names such as theme_message are kept because they match the
 * response keys.
 */
data class SupportAppealFormResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val theme_message: List<Theme>?,
        val orders: List<Order>?
    ) {
        data class Theme(
            val id: String?,
            val xml_id: String?,
            val value: String?
        )

        data class Order(
            val orderId: Long?,
            val canCancel: Boolean?,
            val dateOrder: Long?,
            val count: Int?,
            val sum: Double?,
            val status: String?,
            val deliveryAddress: String?,
            val deliveryMethod: String?,
            val deliveryDate: String?,
            val deliveryPoint: String?,
            val isPaid: Boolean?,
            val paymentStatus: String?,
            val paymentMethod: List<PaymentMethod>?,
            val items: List<Items>?
        ) {
            /**
             * The paid and payment status style fields are kept as raw strings, not parsed into
             * flags.
             */
            data class PaymentMethod(
                val id: String?,
                val pay_system_name: String?,
                val paid: String?,
                val payment_link: String?,
                val payment_status_style: String?
            )

            /**
             * An item has both id and id_for_support, two separate identifiers.
             */
            data class Items(
                val count: Int?,
                val src: String?,
                val id: Long?,
                val id_for_support: Long?,
                val name: String?,
                val xml_id: String?,
                val size: String?,
                val code: String?
            )
        }
    }
}
