package ru.talvito.boobl.api.responses

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.models.DateItem
import ru.talvito.boobl.models.DateYearItem
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrdersItem
import ru.talvito.boobl.models.ThemeAppeal
import ru.talvito.boobl.utils.orZero

/**
 * Builds a flat list where a DateYearItem header starts each new year and a DateItem header each
 * new month, followed by the orders. Headers only change when adjacent orders differ, so grouping
 * assumes orders arrive sorted by date. Throws IllegalStateException when the receiver is null;
 * returns an empty list when orders are null or empty.
 */
fun SupportAppealFormResponse.Data?.toOrderModel(): List<OrdersItem> =
    checkNotNull(this) { "Не удалось получить данные" }.orders?.takeIf { it.isNotEmpty() }?.let { orders ->
        mutableListOf<OrdersItem>().also { result ->
            var monthNumber: String? = null
            var monthName: String? = null
            orders.forEachIndexed { index, item ->
                if (index == 0) {
                    // dateOrder is in seconds, so it is scaled to milliseconds; a missing date
                    // becomes 0, the epoch.
                    monthNumber = getYearDate(orZero(item.dateOrder) * 1000)
                    result.add(0, DateYearItem(monthNumber!!))

                    monthName = getMonthDate(orZero(item.dateOrder) * 1000)
                    result.add(DateItem(monthName!!))

                    getEntityOrder(item, result)
                } else {
                    val timeNumberDate = getYearDate(orZero(item.dateOrder) * 1000)
                    val timeNameDate = getMonthDate(orZero(item.dateOrder) * 1000)

                    // A year change always emits a fresh month header too, even when the month
                    // name equals the previous one (e.g. December to December).
                    if (timeNumberDate != monthNumber) {
                        monthNumber = timeNumberDate
                        result.add(DateYearItem(monthNumber!!))

                        monthName = timeNameDate
                        result.add(DateItem(monthName!!))

                        getEntityOrder(item, result)
                    } else if (timeNameDate != monthName) {
                        monthName = timeNameDate
                        result.add(DateItem(monthName!!))

                        getEntityOrder(item, result)
                    } else {
                        getEntityOrder(item, result)
                    }
                }
            }
        }
    } ?: listOf()

private fun getEntityOrder(item: SupportAppealFormResponse.Data.Order, result: MutableList<OrdersItem>) {

    val order = Order(
        orderId = item.orderId.toString(),
        canCancel = item.canCancel ?: false,
        dateOrder = item.dateOrder ?: 0,
        count = orZero(item.count),
        sum = item.sum ?: 0.0,
        status = item.status ?: "",
        deliveryAddress = item.deliveryAddress ?: "",
        deliveryMethod = item.deliveryMethod ?: "",
        deliveryPoint = item.deliveryPoint ?: "",
        deliveryDate = getDeliveryDate(item.deliveryDate ?: ""),
        isPaid = item.isPaid ?: false,
        paymentStatus = item.paymentStatus ?: "",
        paymentMethod = getPaymentMethodList(item.paymentMethod),
        items = getOrderItemsList(item.items),
        false,
        false,
        null,
        null,
        ""
    )
    result.add(order)
}

/**
 * Formats the year in the device time zone and inserts it into the yearNumber string resource.
 */
private fun getYearDate(timeInMilliseconds: Long): String {
    val formatter = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(timeInMilliseconds))
    return App.getInstance().getString(R.string.yearNumber, formatter)
}

private fun getMonthDate(timeInMilliseconds: Long): String {
    var formatter =
        SimpleDateFormat("LLLL", Locale.getDefault()).format(Date(timeInMilliseconds))
    // Capitalises the first letter only; "LLLL" gives the standalone month name, which some
    // locales return in lower case.
    if (formatter.isNotEmpty()) {
        formatter = formatter[0].titlecase() + formatter.substring(1)
    }
    return formatter
}

private fun getPaymentMethodList(
    list: List<SupportAppealFormResponse.Data.Order.PaymentMethod>?
) = list?.takeIf { it.isNotEmpty() }?.map {
    Order.PaymentMethod(
        id = it.id ?: "",
        pay_system_name = it.pay_system_name ?: "",
        paid = it.paid ?: "",
        payment_link = it.payment_link ?: "",
        payment_status = it.pay_system_name ?: "",
        payment_status_color = "",
        payment_status_style = it.payment_status_style ?: "",
        null
    )
} ?: listOf()

private fun getOrderItemsList(
    list: List<SupportAppealFormResponse.Data.Order.Items>?
) = list?.takeIf { it.isNotEmpty() }?.map {
    Order.OrderItems(
        name = it.name ?: "",
        count = orZero(it.count),
        src = it.src ?: "",
        idForSupport = orZero(it.id_for_support),
        code = it.code ?: "",
        size = it.size ?: "",
        xml_id = it.xml_id ?: "",
        false,
        "",
        "",
        null,
        null,
        ""
    )
} ?: listOf()

/**
 * Treats the input as a Unix timestamp in seconds, e.g. "0" becomes 01.01.1970 in UTC zones; any
 * non-numeric text, including an empty string, is returned unchanged.
 */
private fun getDeliveryDate(deliveryDate: String): String {
    return try {
        val timeStamp = deliveryDate.toLong()
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timeStamp * 1000))
    } catch (e: Exception) {
        deliveryDate
    }
}

/**
 * Throws on a null receiver; a null theme list gives an empty list, and missing fields become
 * empty strings.
 */
fun SupportAppealFormResponse.Data?.toThemeAppealModel() =
    checkNotNull(this) { "Не удалось получить данные" }.theme_message?.map {
        ThemeAppeal(
            id = it.id ?: "",
            xmlId = it.xml_id ?: "",
            value = it.value ?: ""
        )
    } ?: listOf()
