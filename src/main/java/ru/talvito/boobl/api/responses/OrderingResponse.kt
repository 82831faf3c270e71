/*
 * Turns a pickup point list response into PickupPoint models and declares the nullable data
 * classes that mirror the ordering endpoint's reply. Every property is nullable, so keys absent
 * from the payload become null rather than failing, and callers must null-check each read. The
 * mapping function reads only the response's data entries, while the OrderingResponse classes nest
 * into one tree rooted at Data.
 */
package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.PickupPoint
import ru.talvito.boobl.models.pickupPointWorkTime
import ru.talvito.boobl.utils.orZero

/**
 * Maps each entry in order, one PickupPoint per entry with no deduplication, and a null data list
 * yields an empty list. Fields the entry does not carry are filled with empty strings, an empty
 * product list, allItemsAreAvailable true and isSelected false, and the schedule is taken from
 * pickupPointWorkTime for the same entry. Latitude and longitude pass through orZero before
 * widening to Double, and the short name and color are trimmed only when present.
 */
fun PickupPointListResponse.getPickupPointsShops(): List<PickupPoint> = data?.map { pickup ->
    PickupPoint(
        id = pickup.ID.orEmpty(),
        xmlId = "",
        latitude = pickup.LAT.orZero().toDouble(),
        longitude = pickup.LON.orZero().toDouble(),
        shortShopAddress = pickup.SITY_NAME.orEmpty(),
        availableItems = "",
        fullShopAddress = "${pickup.ADDRESS}",
        zip = pickup.ZIP.orEmpty(),
        schedule = pickupPointWorkTime(pickup).schedule,
        products = emptyList(),
        allItemsAreAvailable = true,
        deliveryCost = "",
        deliveryTime = "",
        deliveryDate = "",
        isSelected = false,
        srokdostavki = "",
        typeDeliveryCompany = pickup.TYPE,
        pickupPointCompanyName = pickup.NAME,
        pickupPointName = pickup.SHORT_NAME?.trim(),
        pickupPointCompanyColor = pickup.HEX_COLOR?.trim(),
        pvzIndex = pickup.PVZ_INDEX
    )
}.orEmpty()

/**
 * Data class representations of the ordering endpoint response
 */
class OrderingResponse(val status: String?, val data: Data?) {

    // Root of the payload; each section is optional, so a reply may carry only some of them.
    data class Data(
        val delivery: OrderingResponse.Delivery?, val pay_system: List<OrderingResponse.PaySystem>?,
        val user_vals: OrderingResponse.UserVals?, val total: OrderingResponse.Total?,
        val list_actions_discount: List<OrderingResponse.Action>?, val orderId: String?,
        val coupons: List<OrderingResponse.Coupon>?, val payment_link: String?,
        val properties: List<OrderingResponse.OrderProp>?, val city: OrderingResponse.City?,
        val product_is_out: List<OrderingResponse.ProductIsOut>?
    )

    data class OrderProp(val code: String?, val value: String?, val id: String?)
    data class Action(val name: String?, val price: Float?)
    data class Coupon(
        val id: String?, val coupon: String?, val discount_name: String?,
        val active: String?, val status_text: String?
    )

    // self holds a single delivery type, while pickup holds a list of them.
    data class Delivery(val self: OrderingResponse.DeliveryType?, val pickup: List<OrderingResponse.DeliveryType>?)
    // One delivery option; which of its lists is populated depends on the option, and checked is
    // kept as a raw string rather than a Boolean.
    data class DeliveryType(
        val id: String?, val type: String?, val name: String?, val description: String?,
        val store_list: List<OrderingResponse.Store>?, val pickup_points: List<OrderingResponse.Pickup>?,
        val tarifsList: List<OrderingResponse.Tarif>?, val address: List<OrderingResponse.Address>?,
        val checked: String?
    )
    data class Address(
        val id: Long?, val addres: String?, val city: String?, val zip: String?, val fias_code: String?,
        val comment: String?, val intercom: String?, val floor: String?, val entrance: String?
    )
    // cost is a Float, while the deadline and delivery-term fields stay as unparsed strings.
    data class Tarif(
        val id: String?, val delivery_deadline: String?, val srokdostavki: String?, val delivery_max: String?,
        val cost: Float?, val delivery_id: String?, val store: List<OrderingResponse.Store>?,
        val short_name: String?, val additional_text: String?, val tariff_id: String?, val description: String?
    )
    // Ties a store to a basket split into available and unavailable items, alongside the two
    // quantity counts.
    data class Store(
        val id: String?, val xml_id: String?, val title: String?, val address: String?, val gps_n: Float?,
        val gps_s: Float?, val schedule: String?, val available_products_quantity: Int?,
        val basket_products_quantity: Int?, val basket: OrderingResponse.Basket?
    )
    // Coordinates arrive as Float, while ID, ZIP and the name fields arrive as strings.
    data class Pickup(
        val ID: String?, val ADDRESS: String?, val LAT: Float?, val LON: Float?, val ZIP: String?,
        val SITY_NAME: String?, val TYPE: String?, val NAME: String?, val WORK_TIME: String?,
        val SHORT_NAME: String?, val HEX_COLOR: String?, val PVZ_INDEX: String?
    )
    data class Basket(
        val items_available: List<OrderingResponse.BasketItem>?,
        val items_not_available: List<OrderingResponse.BasketItem>?
    )
    data class BasketItem(val id: Long?, val detail_picture_src: String?, val quantity: Int?)
    data class PaySystem(
        val id: Long?, val name: String?, val active: String?, val checked: String?, val src: String?,
        val description: String?, val xml_id: String?, val code: String?
    )
    data class UserVals(val PAY_SYSTEM_ID: Long?)
    // Prices are Float while minimal_order_sum is an Int; is_not_minimal_sum and need_order_sum
    // carry the minimum-sum check exactly as the server sends it.
    data class Total(
        val discount_price: Float?, val summ_price: Float?, val base_price: Float?, val quantity: Int?,
        val dellivery_price: Float?, val minimal_order_sum: Int?, val is_not_minimal_sum: Boolean?,
        val need_order_sum: Float?, val order_weight: String?
    )
    data class ProductIsOut(
        val id: Long?, val name: String?, val description: String?, val checked: Boolean?
    )
    data class City(
        val name: String?, val latitude: Double?, val longitude: Double?, val is_region: Boolean?, val scale: Float?
    )
}
