/*
 * Models an orders response as nested read-only value holders: a status, a data block of orders
 * with paging, and a list of errors. Every field is nullable, so each reader must handle null.
 */
package ru.talvito.boobl.api.responses

/**
 * This is a plain class rather than a data class, so unlike its nested types it has no generated
 * equals, hashCode or copy.
 */
class OrdersResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    data class Data(
        val orders: List<Order>?,
        val nav: Nav?
    ) {
        /**
         * The order total, sum, is a Double, while each item's price is a String.
         */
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
            val items: List<Items>?,
            val deliveryDescription: String?,
            val additionalAddress: String?
        ) {

            data class PaymentMethod(
                val id: String?,
                val pay_system_name: String?,
                val pay_system_code: String?,
                val paid: String?,
                val payment_link: String?,
                val payment_status: String?,
                val payment_status_style: String?,
                val send_sber_pay_push: Push?
            )

            data class Items(
                val count: Int?,
                val src: String?,
                val id: String?,
                val catalog_section: String?,
                val section_level_2: String?,
                val section_level_3: String?,
                val name: String?,
                val size_number: String?,
                val brand: String?,
                val price: String?
            )

            /**
             * Only PaymentMethod.send_sber_pay_push refers to Push.
             */
            data class Push(
                val status: Boolean?,
                val time: Int?
            )
        }

        /**
         * Paging counters are plain nullable Ints, and nothing here checks their ranges.
         */
        data class Nav(
            val cnt_all: Int?,
            val page: Int?,
            val page_count: Int?
        )
    }
}
