/*
 * Turns sign-up, sign-in, add-to-cart and purchase actions into AppMetrica events. Each
 * add-to-cart entry point converts its item type into an AppMetricaEventProduct and passes it to a
 * shared builder that writes nested JSON-like text. The purchase entry point converts the order
 * response to an OrderDetail, then writes an order summary followed by one nested entry per
 * product. That text is sent as the event's parameter string.
 */
package ru.talvito.boobl.utils

import io.appmetrica.analytics.AppMetrica
import ru.talvito.boobl.App
import ru.talvito.boobl.api.responses.OrderDetailResponse
import ru.talvito.boobl.api.responses.toOrderDetailModel
import ru.talvito.boobl.models.AppMetricaEventProduct
import ru.talvito.boobl.models.Order
import ru.talvito.boobl.models.OrderDetail

const val AM_REGISTRATION_EVENT = "register"
const val AM_AUTHORIZATION_EVENT = "sign_in"
const val AM_PURCHASE_EVENT = "purchase"
const val AM_ADD_TO_CART_EVENT = "add_to_cart"

/**
 * Registration and sign-in events carry no parameters and are sent only when
 * App.isNotDebugConfig() returns true.
 */
fun amRegisterEvent() {
    if (App.isNotDebugConfig()) AppMetrica.reportEvent(AM_REGISTRATION_EVENT)
}

fun amAuthEvent() {
    if (App.isNotDebugConfig()) AppMetrica.reportEvent(AM_AUTHORIZATION_EVENT)
}

fun amSendAddToCartProductEvent(cProduct: AppMetricaEventProduct?, oProduct: Order.OrderItems?) {
    // A non-null cProduct wins, and oProduct is converted only when cProduct is null.
    val product = cProduct ?: oProduct?.toAppMetricaEventProduct()
    val reportString = createCartProductStringForReport(StringBuilder("{"), product).append("}")
    // When both arguments are null the builder appends nothing, so the text stays "{}" and no
    // event is sent.
    if (reportString.toString() != "{}") {
        AppMetrica.reportEvent(AM_ADD_TO_CART_EVENT, reportString.toString())
    }
}

fun amSendAddToCartProductEvent(oProduct: OrderDetail.OrderProduct?) {
    val product = oProduct?.toAppMetricaEventProduct()
    val reportString = createCartProductStringForReport(StringBuilder("{"), product).append("}")
    if (reportString.toString() != "{}") {
        AppMetrica.reportEvent(AM_ADD_TO_CART_EVENT, reportString.toString())
    }
}

fun amSendPurchaseEvent(order: OrderDetailResponse.Data) {
    val orderDetail = order.toOrderDetailModel()
    val reportString = StringBuilder()
    // The order id maps to one object that holds the "Информация о заказе" summary and then the
    // products keyed by flc, so the closing "}}" below closes both levels.
    reportString.append("{\"${orderDetail.id}\":")
    reportString.append("{\"Информация о заказе\":")
    reportString.append("{\"Стоимость заказа\":\"${orderDetail.orderPrice}\", ")
    reportString.append("\"Доставка\":\"${orderDetail.deliveryMethod}\", ")
    // With no payment method, firstOrNull gives null and the string template writes the text null.
    reportString.append("\"Название платежной системы\":\"${orderDetail.paymentInfo.paymentMethod.firstOrNull()?.systemName}\", ")
    reportString.append("\"Платежная система\":\"${orderDetail.paymentInfo.paymentMethod.firstOrNull()?.systemCode}\"}, ")
    orderDetail.productList.forEachIndexed { index, product ->
        createOrderProductStringForReport(reportString, product.toAppMetricaEventProduct())
        // The separator goes only between products, so the last one has no trailing comma.
        if (index != orderDetail.productList.lastIndex) reportString.append(", ")
    }
    reportString.append("}}")
    App.log("toPurchase = $reportString")
    AppMetrica.reportEvent(AM_PURCHASE_EVENT, reportString.toString())
}

/**
 * Order shape is flc, then slc, then id, then one object whose keys are the name, the optional
 * size and brand, and the price, each mapped to an empty string. Size and brand are skipped when
 * null or empty.
 */
private fun createOrderProductStringForReport(reportString: StringBuilder, product: AppMetricaEventProduct): StringBuilder {
    reportString.append("\"${product.flc}\":")
    reportString.append("{\"${product.slc}\":{")
    reportString.append("\"${product.id}\":{")
    reportString.append("\"${product.name}\":\"\", ")
    if (!product.size.isNullOrEmpty()) reportString.append("\"${product.size}\":\"\", ")
    if (!product.brand.isNullOrEmpty()) reportString.append("\"${product.brand}\":\"\", ")
    reportString.append("\"${product.price}\":\"\"}}}")
    return reportString
}

/**
 * The cart shape adds one more level: the name is itself an object holding the size, brand and
 * price keys, hence four closing braces. A null product leaves the builder untouched.
 */
private fun createCartProductStringForReport(reportString: StringBuilder, product: AppMetricaEventProduct?): StringBuilder {
    if (product == null) return reportString
    reportString.append("\"${product.flc}\":")
    reportString.append("{\"${product.slc}\":{")
    reportString.append("\"${product.id}\":")
    reportString.append("{\"${product.name}\":{")
    if (!product.size.isNullOrEmpty()) reportString.append("\"${product.size}\":\"\", ")
    if (!product.brand.isNullOrEmpty()) reportString.append("\"${product.brand}\":\"\", ")
    reportString.append("\"${product.price}\":\"\"}}}}")
    return reportString
}

private fun OrderDetail.OrderProduct.toAppMetricaEventProduct() = AppMetricaEventProduct(
    id,
    flc,
    slc,
    tlc,
    name,
    size,
    brand,
    price.toString()
)

/**
 * A null id goes through orZero() and a null name through orEmpty() before the product is built.
 */
private fun Order.OrderItems.toAppMetricaEventProduct() = AppMetricaEventProduct(
    id.orZero().toString(),
    flc,
    slc,
    tlc,
    name.orEmpty(),
    size,
    brand,
    price
)
