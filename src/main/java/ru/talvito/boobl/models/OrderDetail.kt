/*
 * Holds one order as an immutable value: OrderDetail carries prices, quantity, delivery fields and
 * status text, and nests the types it lists for payment, status steps, recipients, products,
 * cheques and summary rows. No behaviour is defined; every class is a data class, so equality,
 * hashCode and copy come from the constructor properties.
 */
package ru.talvito.boobl.models

/**
 * Only deliveryDescription is nullable at this level; each other field, lists included, must be
 * non-null, though lists may be empty.
 */
data class OrderDetail(
    val id: String,
    val date: Long,
    val basePrice: Double,
    val deliveryPrice: Double,
    val quantity: Int,
    val orderPrice: Double,
    val orderDiscount: Double,
    val paymentInfo: PaymentInfo,
    val orderStatusList: List<OrderStatus>,
    val status: String,
    val deliveryMethod: String,
    val deliveryPlace: String,
    val deliveryAddress: String,
    val deliveryWorkTime: String,
    val deliveryDate: String,
    val deliveryTrack: String,
    val orderStoragePeriod: String,
    val userRecipient: List<UserRecipient>,
    val productList: List<OrderProduct>,
    val checkue: List<Cheque>,
    val summaryList: List<Summary>,
    val schedule: List<String>,
    val deliveryId: Int,
    val deliveryDescription: String?,
    val deliveryAddrsInfo: String,
) {
    /**
     * isPaid and paymentStatus are separate fields, and nothing here keeps them consistent with
     * each other or with the methods' paid values.
     */
    data class PaymentInfo (
        val isPaid: Boolean,
        val paymentStatus: String,
        val paymentMethod: List<PaymentMethod>,
    ) {
        /**
         * paid is held as a String, and sendPush may be null.
         */
        data class PaymentMethod(
            val id: String,
            val systemName: String,
            val systemCode: String,
            val paid: String,
            val paymentLink: String,
            val sendPush: Order.Push?,
            val payStatusStyle: String,
        )
    }

    data class OrderStatus(
        val id: String,
        val name: String,
    )

    data class UserRecipient(
        val name: String,
        val value: String,
    )

    /**
     * Each product keeps its own quantity, price, basePrice and discount, which no code here
     * relates to the order-level totals; tlc and brand may be null.
     */
    data class OrderProduct(
        val id: String,
        val code: String,
        val name: String,
        val quantity: Int,
        val price: Double,
        val basePrice: Double,
        val discount: Double,
        val src: String,
        val size: String,
        val linkBlock: LinkBlock,
        val flc: String,
        val slc: String,
        val tlc: String?,
        val brand: String?,
    ) {
        data class LinkBlock(
            val action: String,
            val link: String,
            val urlCode: String,
        )
    }

    data class Cheque(
        val url: String,
        val name: String,
    )

    /**
     * promotion defaults to null, so a Summary can be built from name and value alone.
     */
    data class Summary(
        val name: String,
        val value: String,
        val promotion: Profit? = null
    )
}
