/*
 * Defines the order model shown in order lists. Order extends OrdersItem and nests its item,
 * payment method and push types. Its mutable fields (isActive, isSelected, pushLifeTime, and
 * paymentLink inside each PaymentMethod) can change after construction, so copyOrder rebuilds the
 * payment methods instead of sharing them.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.utils.orZero

/**
 * Most optional fields default to null, but isActive starts as true and isSelected as false;
 * deliveryAddrsInfo has no default and must always be given.
 */
data class Order(
    val id: String,
    val canCancel: Boolean? = null,
    val date: Long,
    val count: Int,
    val price: Double? = null,
    val status: String,
    val deliveryAddress: String? = null,
    val deliveryMethod: String?,
    val deliveryPlace: String?,
    val deliveryDate: String?,
    val isPaid: Boolean? = null,
    val paymentStatus: String? = null,
    val paymentMethod: List<PaymentMethod>? = null,
    val items: List<OrderItems>,
    var isActive: Boolean = true,
    var isSelected: Boolean = false,
    var pushLifeTime: Long? = null,
    val deliveryDescription: String? = null,
    val deliveryAddrsInfo: String
): OrdersItem() {
    /**
     * flc, slc and price default to empty strings, while tlc may be null.
     */
    data class OrderItems(
        val name: String?,
        val count: Int? = null,
        val src: String,
        val id: Long? = null,
        val url: String? = null,
        val size: String? = null,
        val code: String? = null,
        var isSelected: Boolean = false,
        val flc: String = "",
        val slc: String = "",
        val tlc: String? = null,
        val brand: String? = null,
        val price: String = ""
    )

    /**
     * paymentLink is the only var here, which is why copyOrder builds new instances.
     */
    data class PaymentMethod(
        val id: String,
        val payVariants: String,
        val paid: String,
        var paymentLink: String,
        val paySystem: String,
        val payCode: String,
        val payStatusStyle: String,
        val sendPush: Push?
    )
    data class Push(
        val status: Boolean,
        val time: Int
    )

    // Copies the order with fresh PaymentMethod instances, so the mutable paymentLink is not shared
    fun copyOrder(): Order {
        /**
         * The same items list is passed by reference, so OrderItems objects and their isSelected
         * flags stay shared between the copy and the original.
         */
        return Order(
            id = id,
            canCancel = canCancel,
            date = date,
            count = count,
            price = price,
            status = status,
            deliveryAddress = deliveryAddress,
            deliveryMethod = deliveryMethod,
            deliveryPlace = deliveryPlace,
            deliveryDate = deliveryDate,
            isPaid = isPaid,
            paymentStatus = paymentStatus,
            paymentMethod = paymentMethod?.map {
                // Inside with(it), names such as id resolve to the PaymentMethod's members, not
                // the outer Order's.
                with(it) {
                    // A null sendPush becomes a non-null Push with status false and time from
                    // orZero(null), so copies never carry a null push.
                    PaymentMethod(
                        id = id,
                        payVariants = payVariants,
                        paid = paid,
                        paymentLink = paymentLink,
                        paySystem = paySystem,
                        payCode = payCode,
                        payStatusStyle = payStatusStyle,
                        sendPush = with(sendPush){ Push(sendPush?.status ?: false, orZero(sendPush?.time)) }
                    )
                }
            },
            items = items,
            isActive = isActive,
            isSelected = isSelected,
            pushLifeTime = pushLifeTime,
            deliveryDescription = deliveryDescription,
            deliveryAddrsInfo = deliveryAddrsInfo
        )
    }
}
