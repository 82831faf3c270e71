/*
 * Turns the support-appeal form response into UI models: toOrderModel flattens the orders into one
 * list where year and month header items come before the orders they cover, and toThemeAppealModel
 * maps the theme entries. Both throw IllegalStateException when the Data receiver is null, while a
 * null or empty list inside it gives an empty result. Private helpers convert each order, its
 * payment methods and its items, replacing null fields with empty strings, zero or false. Order
 * timestamps are read as seconds and formatted in the device's default locale.
 */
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

        /**
         * dateOrder is multiplied by 1000 below, so it is read as seconds; deliveryDate may hold
         * either a seconds count or ready text.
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
            val items: List<Items>?
        ) {
            data class PaymentMethod(
                val id: String?,
                val pay_system_name: String?,
                val paid: String?,
                val payment_link: String?,
                val payment_status_style: String?
            )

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

/**
 * A header is added only when the year or month differs from the previous order's, so a month that
 * shows up again later gets a second header. Orders A and B in one month, C in the next month and
 * D in the following year give: year, month, A, B, month, C, year, month, D.
 */
fun SupportAppealFormResponse.Data?.toOrderModel(): List<OrdersItem> =
    checkNotNull(this) { "Не удалось получить данные" }.orders?.takeIf { it.isNotEmpty() }?.let { orders ->
        mutableListOf<OrdersItem>().also { result ->
            var monthNumber: String? = null
            var monthName: String? = null
            // The first order always opens with a year and a month header, and later orders are
            // compared with the last header values kept in monthNumber and monthName.
            orders.forEachIndexed { index, item ->
                if (index == 0) {
                    monthNumber = getYearDate(orZero(item.dateOrder) * 1000)
                    result.add(0, DateYearItem(monthNumber!!))

                    monthName = getMonthDate(orZero(item.dateOrder) * 1000)
                    result.add(DateItem(monthName!!))

                    getEntityOrder(item, result)
                } else {
                    val timeNumberDate = getYearDate(orZero(item.dateOrder) * 1000)
                    val timeNameDate = getMonthDate(orZero(item.dateOrder) * 1000)

                    // A year change always adds a new month header too, so December followed by
                    // December of the next year still gets its own month header.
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

    // A null orderId becomes the text "null" through toString(). The five trailing positional
    // arguments are constants.
    val order = Order(
        id = item.orderId.toString(),
        canCancel = item.canCancel ?: false,
        date = item.dateOrder ?: 0,
        count = orZero(item.count),
        price = item.sum ?: 0.0,
        status = item.status ?: "",
        deliveryAddress = item.deliveryAddress ?: "",
        deliveryMethod = item.deliveryMethod ?: "",
        deliveryPlace = item.deliveryPoint ?: "",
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
 * A null dateOrder arrives here as 0 through orZero. The year is put into the yearNumber string
 * resource, so the App instance must exist before mapping.
 */
private fun getYearDate(timeInMilliseconds: Long): String {
    val formatter = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(timeInMilliseconds))
    return App.getInstance().getString(R.string.yearNumber, formatter)
}

private fun getMonthDate(timeInMilliseconds: Long): String {
    var formatter =
        SimpleDateFormat("LLLL", Locale.getDefault()).format(Date(timeInMilliseconds))
    if (formatter.isNotEmpty()) {
        // "LLLL" gives the standalone month name, which some locales return in lower case, so only
        // its first character is title-cased.
        formatter = formatter[0].titlecase() + formatter.substring(1)
    }
    return formatter
}

private fun getPaymentMethodList(
    list: List<SupportAppealFormResponse.Data.Order.PaymentMethod>?
) = list?.takeIf { it.isNotEmpty() }?.map {
    // pay_system_name fills both payVariants and paySystem, and payCode is always empty.
    Order.PaymentMethod(
        id = it.id ?: "",
        payVariants = it.pay_system_name ?: "",
        paid = it.paid ?: "",
        paymentLink = it.payment_link ?: "",
        paySystem = it.pay_system_name ?: "",
        payCode = "",
        payStatusStyle = it.payment_status_style ?: "",
        null
    )
} ?: listOf()

private fun getOrderItemsList(
    list: List<SupportAppealFormResponse.Data.Order.Items>?
) = list?.takeIf { it.isNotEmpty() }?.map {
    // The item id comes from id_for_support, not id. The code field fills url, and xml_id fills
    // code.
    Order.OrderItems(
        name = it.name ?: "",
        count = orZero(it.count),
        src = it.src ?: "",
        id = orZero(it.id_for_support),
        url = it.code ?: "",
        size = it.size ?: "",
        code = it.xml_id ?: "",
        false,
        "",
        "",
        null,
        null,
        ""
    )
} ?: listOf()

/**
 * A numeric string is read as seconds and shown as day.month.year. Any text that fails toLong,
 * such as an already formatted date, is returned unchanged.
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
 * Each null theme field becomes an empty string.
 */
fun SupportAppealFormResponse.Data?.toThemeAppealModel() =
    checkNotNull(this) { "Не удалось получить данные" }.theme_message?.map {
        ThemeAppeal(
            id = it.id ?: "",
            code = it.xml_id ?: "",
            value = it.value ?: ""
        )
    } ?: listOf()
