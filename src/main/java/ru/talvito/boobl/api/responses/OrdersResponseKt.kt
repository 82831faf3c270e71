/*
 * Turns the orders response into a flat display list in which a month header comes before an order
 * whenever the month changes. toOrderModel walks the orders in the order they arrive and hands
 * each one to addOrder. addOrder maps the nested payment methods and items through the private
 * helpers below and swaps nulls for defaults. Month headers and delivery dates are formatted with
 * the device's default locale.
 */
@file:JvmName("OrdersResponseKt")

package ru.talvito.boobl.api.responses

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.utils.orZero

/**
 * Each header depends only on the previous order's month, and nothing is sorted here, so months A,
 * B, A in that sequence yield three headers.
 */
internal fun List<OrdersResponse.Data.Order>?.toOrderModel(): List<OrdersItem> {
    if (this.isNullOrEmpty()) return emptyList()

    val resultList = mutableListOf<OrdersItem>()

    // Month label of the last header written, which each following order is compared against.
    var tmpDate = ""

    this.forEachIndexed { index, item ->
        when (index) {
            0 -> {
                // dateOrder is in seconds, so it is multiplied by 1000 to get milliseconds before
                // formatting.
                tmpDate = getDate(item.dateOrder.orZero() * 1000L)
                // Inserting at index 0 of the still-empty list is the same as appending, so the
                // first order always gets a header.
                resultList.add(0, DateItem(date = tmpDate))
                resultList.addOrder(item)
            }
            else -> {
                val currentDate = getDate(item.dateOrder.orZero() * 1000L)
                if (currentDate == tmpDate) {
                    resultList.addOrder(item)
                } else {
                    // The month has changed, so a header goes in before the order and becomes the
                    // label for later comparisons.
                    resultList.add(DateItem(date = currentDate))
                    resultList.addOrder(item)
                    tmpDate = currentDate
                }
            }
        }
    }

    return resultList
}

/**
 * Maps one response order onto the Order model and appends it. Missing flags become false, a
 * missing sum becomes 0.0 and missing texts become empty strings.
 */
private fun MutableList<OrdersItem>.addOrder(item: OrdersResponse.Data.Order) {
    add(
        Order(
            id = item.orderId.toString(),
            canCancel = item.canCancel ?: false,
            date = item.dateOrder ?: 0L,
            count = item.count.orZero(),
            price = item.sum ?: 0.0,
            status = item.status.orEmpty(),
            deliveryAddress = item.deliveryAddress.orEmpty(),
            deliveryMethod = item.deliveryMethod.orEmpty(),
            isPaid = item.isPaid ?: false,
            paymentStatus = item.paymentStatus.orEmpty(),
            paymentMethod = item.paymentMethod?.getPaymentMethodList().orEmpty(),
            items = item.items?.getOrderItemsList().orEmpty(),
            deliveryPlace = item.deliveryPoint.orEmpty(),
            deliveryDate = item.deliveryDate.orEmpty().getDeliveryDate(),
            pushLifeTime = item.paymentMethod?.getPushLifeTime(),
            deliveryDescription = item.deliveryDescription,
            deliveryAddrsInfo = item.additionalAddress.orEmpty()
        )
    )
}

private fun List<OrdersResponse.Data.Order.PaymentMethod>?.getPushLifeTime(): Long? {
    // Only the first payment method's push time counts, and it is read as seconds.
    val prime = this?.firstOrNull()?.send_sber_pay_push?.time.orZero()
    // Returns an absolute expiry in epoch milliseconds: a time of 300 gives now plus 300000, and
    // zero or less gives null.
    return if (prime > 0) System.currentTimeMillis().plus(prime * 1000L) else null
}

private fun List<OrdersResponse.Data.Order.PaymentMethod>?.getPaymentMethodList(): List<Order.PaymentMethod> {
    if (this.isNullOrEmpty()) return emptyList()
    return this.map {
        // payVariants and paySystem are both filled from pay_system_name.
        Order.PaymentMethod(
            id = it.id.orEmpty(),
            payVariants = it.pay_system_name.orEmpty(),
            paid = it.paid.orEmpty(),
            paymentLink = it.payment_link.orEmpty(),
            paySystem = it.pay_system_name.orEmpty(),
            payStatusStyle = it.payment_status_style.orEmpty(),
            payCode = it.pay_system_code.orEmpty(),
            sendPush = it.send_sber_pay_push?.let { p -> Order.Push(p.status ?: false, p.time.orZero()) }
        )
    }
}

private fun List<OrdersResponse.Data.Order.Items>?.getOrderItemsList(): List<Order.OrderItems> {
    if (this.isNullOrEmpty()) return emptyList()
    return this.map {
        // An item id that is missing or is not a whole number becomes 0. Text fields are trimmed,
        // while name is passed through unchanged.
        Order.OrderItems(
            name = it.name,
            count = it.count.orZero(),
            src = it.src.orEmpty(),
            id = it.id?.toLongOrNull() ?: 0L,
            brand = it.brand.orEmpty().trim(),
            size = it.size_number.orEmpty().trim(),
            price = it.price.orEmpty().trim(),
            flc = it.catalog_section.orEmpty().trim(),
            slc = it.section_level_2.orEmpty().trim(),
            tlc = it.section_level_3.orEmpty().trim()
        )
    }
}

private fun getDate(timeInMils: Long): String {
    // LLLL is the stand-alone month name, so the header shows the month and year with no day.
    val mask = "LLLL yyyy"
    val formatter = SimpleDateFormat(mask, Locale.getDefault())
    // Some locales give month names in lowercase, so the first character is title-cased.
    return formatter.format(Date(timeInMils)).replaceFirstChar {
        it.titlecase()
    }
}

/**
 * Reads the string as epoch seconds and formats it as day.month.year.
 */
private fun String.getDeliveryDate(): String {
    val mask = "dd.MM.yyyy"
    val formatter = SimpleDateFormat(mask, Locale.getDefault())
    return try {
        formatter.format(Date(this.toLong() * 1000))
    } catch (e: Exception) {
        this
    }
}
