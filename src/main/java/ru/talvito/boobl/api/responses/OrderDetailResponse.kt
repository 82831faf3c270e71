package ru.talvito.boobl.api.responses

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrderDetail
import ru.talvito.boobl.models.Profit
import ru.talvito.boobl.utils.orZero

/**
 * Wrapper for the order-detail reply: a status string, an optional data payload and an optional
 * error list. The mapping functions below read only the Data part, through toOrderDetailModel.
 */
class OrderDetailResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * Every field is nullable, so each converter below substitutes empty strings, empty lists or
     * orZero results instead of failing. The exceptions are a null Data and a null paymentInfo,
     * which both throw IllegalStateException.
     */
    data class Data(
        val orderInfo: OrderInfo?,
        val deliveryInfo: DeliveryInfo?,
        val paymentInfo: PaymentInfo?,
        val basket: List<Cart>?,
        val ckecks: List<Cheque>?,        
        val recipient: List<Recipient>?,       
    ) {
        /**
         * Holds the order totals that feed both OrderDetail's numeric fields and the summary rows
         * built by getSummaryList. The discount action list in it is only shown when
         * discount_price is not 0.0.
         */
        data class OrderInfo(
            val orderId: Long?,
            val dateOrder: Long?,
            val statusList: List<Status>?,
            val status: String?,
            val base_price: Double?,
            val price_delivery: Double?,
            val quantity: Int?,
            val price: Double?,
            val discount_price: Double?,
            val canCancel: Boolean?,
            val list_actions_discount: List<OrderDetailAction>?,
            val sbrBonus: String?
        ) {
            /**
             * Each Status becomes one OrderDetail.OrderStatus in getOrderStatusList, keeping list
             * order, with a null id or name turned into an empty string.
             */
            data class Status(
                val id: String?,
                val name: String?                
            )
            data class OrderDetailAction(
                val price: Float?,
                val name: String?,
            )
        }
        /**
         * Unlike the other fields, schedule is declared non-nullable, but the whole DeliveryInfo
         * can still be absent. In that case toOrderDetailModel passes an empty list.
         */
        data class DeliveryInfo(
            val deliveryTrakingCode: String?,
            val deliveryDate: String?,             
            val deliveryPoint: String?, 
            val deliveryName: String?,
            val deliveryAddress: String?,
            val deliveryShelfLife: String?,            
            val schedule: List<String>,   
            val deliveryId: Int?,
            val deliveryDescription: String?,
            val additionalAddress: String?
            
        )
        /**
         * A null PaymentInfo is not tolerated: getPaymentInfo throws, so the whole order mapping
         * fails with it.
         */
        data class PaymentInfo(
            val isPaid: Boolean?,            
            val paymentStatus: String?,
            val paymentMethod: List<PaymentMethod>?
        ) {
            data class PaymentMethod(
                val id: String?,
                val pay_system_name: String?,
                val pay_system_code: String?,
                val pay_system_code_real: String?,
                val paid: String?,
                val payment_link: String?,
                val send_sber_pay_push: Push?,
                val payment_status_style: String?
            )
        }
        /**
         * One basket line. getProductList trims the name, size and section texts before copying
         * them.
         */
        data class Cart(                
            val code: Code?,
            val xml_code: String?,
            val product_id: String?,
            val name: String?,
            val size: String?,
            val quantity: Int?,
            val base_price: Double?,
            val price: Double?,
            val discount_price: Double?,
            val src: String?,
            val catalog_section: String?,
            val section_level_2: String?,
            val section_level_3: String?,
            val brand: String?
        ) {
            data class Code(
                val action: String?,
                val link: String?,
                val product_code: String?                
            )
        }
        data class Cheque(
            val url: String?,
            val type: String?
        )
        data class Recipient(
            val name: String?,
            val value: String?
        )
        /**
         * Converted to Order.Push in getPaymentMethod. A missing status becomes false, and a
         * missing Push leaves the method's push field null.
         */
        data class Push(
            val status: Boolean?,
            val time: Int?
        )                        
    }
}

/**
 * Declared on a nullable receiver so callers can pass a possibly absent payload directly. A null
 * receiver throws IllegalStateException instead of producing an empty order.
 */
fun OrderDetailResponse.Data?.toOrderDetailModel(): OrderDetail {
    this ?: throw IllegalStateException("Не удалось получить данные о заказе")
    return OrderDetail(
        orderInfo?.orderId.toString(),
        orderInfo?.dateOrder ?: 0L,
        orderInfo?.base_price.orZero(),
        orderInfo?.price_delivery.orZero(),
        orderInfo?.quantity.orZero(),
        orderInfo?.price.orZero(),
        orderInfo?.discount_price.orZero(),
        getPaymentInfo(paymentInfo),
        getOrderStatusList(orderInfo?.statusList.orEmpty()),
        orderInfo?.status.orEmpty(),
        deliveryInfo?.deliveryName.orEmpty(),
        deliveryInfo?.deliveryPoint.orEmpty(),
        deliveryInfo?.deliveryAddress.orEmpty(),
        "",
        deliveryInfo?.deliveryDate.orEmpty(),
        deliveryInfo?.deliveryTrakingCode.orEmpty(),
        deliveryInfo?.deliveryShelfLife.orEmpty(),
        getUserRecipient(recipient.orEmpty()),
        getProductList(basket.orEmpty()),
        ckecks?.map {
            OrderDetail.Cheque(
                it.url.orEmpty(),
                it.type.orEmpty()
            )
        }.orEmpty(),
        getSummaryList(this),
        deliveryInfo?.schedule.orEmpty(),
        deliveryInfo?.deliveryId.orZero(),
        deliveryInfo?.deliveryDescription,
        deliveryInfo?.additionalAddress.orEmpty()
    )
}

fun getSummaryList(data: OrderDetailResponse.Data): List<OrderDetail.Summary> {
    // Labels and formatted values are read from Android string resources through the
    // application-wide App.instance.
    val context = App.instance
    val list = mutableListOf<OrderDetail.Summary>()
    val listActionsDiscount = data.orderInfo?.list_actions_discount
    // Rows are added in a fixed order: item count, goods cost, discount with its actions, delivery
    // price, then bonus. The resulting list order is the display order.
    list.add(
        OrderDetail.Summary(
            context.getString(R.string.cartItemSummaryCountTitle),
            context.getString(R.string.cartItemSummaryCountValue, "${data.orderInfo?.quantity}")
        )
    )
    list.add(
        OrderDetail.Summary(context.getString(R.string.costProducts), "${data.orderInfo?.base_price}")
    )
    // Exact double comparison. A discount_price of 0.0 skips the discount block, while 150.0 adds
    // a "- 150.0" Profit.Total row followed by the action rows.
    if (data.orderInfo?.discount_price != 0.0) {
        list.add(
            OrderDetail.Summary(
                context.getString(R.string.youDiscount), "- ${data.orderInfo?.discount_price}", Profit.Total
            )
        )
        // Each action adds one Profit.Item row with its name and "- price". For example, an action
        // priced 50.0 yields "- 50.0".
        if (!listActionsDiscount.isNullOrEmpty()) {
            listActionsDiscount.forEach {
                list.add(
                    OrderDetail.Summary(
                        "${it.name}",
                        "- ${it.price.orZero()}", Profit.Item
                    )
                )
            }
        }
    }
    // Delivery shows the numeric price unless it is exactly 0.0, in which case the isFree resource
    // text replaces the number.
    list.add(
        OrderDetail.Summary(
            context.getString(R.string.deliveryPrice),
            if (data.orderInfo?.price_delivery != 0.0) "${data.orderInfo?.price_delivery}" else context.getString(
                R.string.isFree
            )
        )
    )
    // The bonus row is added only when sbrBonus has text. Both null and an empty string leave it
    // out.
    if (!data.orderInfo?.sbrBonus.isNullOrEmpty()) {
        list.add(
            OrderDetail.Summary(
                context.getString(R.string.thanksWritten), data.orderInfo?.sbrBonus.orEmpty()
            )
        )
    }
    return list
}

fun getProductList(list: List<OrderDetailResponse.Data.Cart>?): List<OrderDetail.OrderProduct> {
    // A null or empty basket returns a new empty list, so callers never receive null.
    if (list.isNullOrEmpty()) return emptyList()
    val productList = mutableListOf<OrderDetail.OrderProduct>()
    // Produces one OrderProduct per basket line, in the same order as the input.
    list.forEach {
        productList.add(
            OrderDetail.OrderProduct(
                it.product_id.orEmpty(),
                it.xml_code.orEmpty(),
                it.name.orEmpty().trim(),
                it.quantity.orZero(),
                it.price.orZero(),
                it.base_price.orZero(),
                it.discount_price.orZero(),
                it.src.orEmpty(),
                it.size.orEmpty().trim(),
                getLinkBlock(it.code),
                it.catalog_section.orEmpty().trim(),
                it.section_level_2.orEmpty().trim(),
                it.section_level_3,
                it.brand?.trim()
            )
        )
    }
    return productList
}

/**
 * Always builds a LinkBlock, even when code is null. In that case all three fields are empty
 * strings, so products never carry a null link block.
 */
fun getLinkBlock(linkBlock: OrderDetailResponse.Data.Cart.Code?) = OrderDetail.OrderProduct.LinkBlock(
    linkBlock?.action.orEmpty(),
    linkBlock?.link.orEmpty(),
    linkBlock?.product_code.orEmpty()
)

/**
 * Maps each recipient name/value pair one to one. A null or empty input gives an empty list.
 */
fun getUserRecipient(list: List<OrderDetailResponse.Data.Recipient>?): List<OrderDetail.UserRecipient> {
    if (list.isNullOrEmpty()) return emptyList()
    val usersRecipient = mutableListOf<OrderDetail.UserRecipient>()
    list.forEach {
        usersRecipient.add(
            OrderDetail.UserRecipient(
                it.name.orEmpty(),
                it.value.orEmpty()
            )
        )
    }
    return usersRecipient
}

fun getOrderStatusList(list: List<OrderDetailResponse.Data.OrderInfo.Status>?): List<OrderDetail.OrderStatus> {
    if (list.isNullOrEmpty()) return emptyList()
    val statusList = mutableListOf<OrderDetail.OrderStatus>()
    list.forEach {
        statusList.add(
            OrderDetail.OrderStatus(
                it.id.orEmpty(),
                it.name.orEmpty()
            )
        )
    }
    return statusList
}

/**
 * isPaid defaults to true when the server omits it, so a missing flag reads as paid.
 */
fun getPaymentInfo(paymentInfo: OrderDetailResponse.Data.PaymentInfo?): OrderDetail.PaymentInfo {
    paymentInfo ?: throw IllegalStateException("Не удалось получить данные об оплате")
    return OrderDetail.PaymentInfo(
        paymentInfo.isPaid ?: true,
        paymentInfo.paymentStatus.orEmpty(),
        getPaymentMethod(paymentInfo.paymentMethod)
    )
}

/**
 * Only a null list short-circuits. An empty list falls through the loop and also returns an empty
 * result.
 */
fun getPaymentMethod(paymentMethod: List<OrderDetailResponse.Data.PaymentInfo.PaymentMethod>?): List<OrderDetail.PaymentInfo.PaymentMethod> {
    paymentMethod ?: return emptyList()
    val paymentMethods = mutableListOf<OrderDetail.PaymentInfo.PaymentMethod>()
    paymentMethod.forEach {
        paymentMethods.add(
            OrderDetail.PaymentInfo.PaymentMethod(
                it.id.orEmpty(),
                it.pay_system_name.orEmpty(),
                // The real payment system code takes precedence over the generic one
                if (it.pay_system_code_real.isNullOrEmpty()) it.pay_system_code.orEmpty()
                else it.pay_system_code_real,
                it.paid.orEmpty(),
                it.payment_link.orEmpty(),
                it.send_sber_pay_push?.let { push -> Order.Push(push.status ?: false, push.time.orZero()) },
                it.payment_status_style.orEmpty()
            )
        )
    }
    return paymentMethods
}
