/*
 * Builds PickupPoint lists from an OrderingResponse for three kinds of delivery: the shop's own
 * stores, pickup points from the first "PICKUP" group, and the tariff options of a chosen delivery
 * type. Each builder follows a chain of nullable fields and returns an empty list when any link is
 * null. Store and tariff entries share two helpers: one builds availability text from App.instance
 * resources, and the other turns a basket into OrderMiniProduct rows.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.utils.orZero

/**
 * Immutable except schedule, which is a var and can change after construction. The trailing
 * nullable fields default to null and the fields one kind of point lacks to empty values, so
 * callers may omit them. data class equality compares every
 * field, including products.
 */
data class PickupPoint(
    val id: String,
    val xmlId: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val shortShopAddress: String,
    val availableItems: String,
    val fullShopAddress: String,
    val zip: String = "",
    var schedule: String = "",
    val products: List<OrderMiniProduct>,
    val allItemsAreAvailable: Boolean,
    val deliveryCost: String = "",
    val deliveryTime: String = "",
    val deliveryDate: String = "",
    val isSelected: Boolean = false,
    val srokdostavki: String = "",
    val typeDeliveryCompany: String? = null,
    val pickupPointName: String? = null,
    val pickupPointCompanyName: String? = null,
    val pickupPointCompanyColor: String? = null,
    val from: String? = null,
    val whom: String? = null,
    val pvzIndex: String? = null,
    val tariffId: String? = null,
    val description: String? = null
)

/**
 * Maps each entry of data.delivery.self.store_list to a point, using orZero() for missing
 * coordinates. allItemsAreAvailable is also true when both quantities are null, because null ==
 * null.
 */
fun OrderingResponse.getShops(): List<PickupPoint> {
    return this.data?.delivery?.self?.store_list?.map {
        PickupPoint(
            id = it.id.orEmpty(),
            xmlId = it.xml_id.orEmpty(),
            latitude = it.gps_n.orZero().toDouble(),
            longitude = it.gps_s.orZero().toDouble(),
            shortShopAddress = it.title.orEmpty(),
            availableItems = getAvailableTextForShops(it),
            fullShopAddress = it.address.toString(),
            schedule = it.schedule.toString(),
            products = getProductsList(it.basket),
            allItemsAreAvailable = it.available_products_quantity == it.basket_products_quantity,
        )
    }.orEmpty()
}

fun OrderingResponse.getPickupPointsShops(): List<PickupPoint> {
    // Only the first pickup group with type "PICKUP" is read, so any later group of that type is
    // ignored. These points carry no basket, so products stay empty and allItemsAreAvailable is
    // fixed to true.
    return this.data?.delivery?.pickup?.firstOrNull { it.type == "PICKUP" }?.pickup_points?.map {
        PickupPoint(
            id = it.ID.orEmpty(),
            xmlId = "",
            latitude = it.LAT.orZero().toDouble(),
            longitude = it.LON.orZero().toDouble(),
            shortShopAddress = it.SITY_NAME.orEmpty(),
            availableItems = "",
            fullShopAddress = it.ADDRESS.toString(),
            zip = it.ZIP.orEmpty(),
            schedule = pickupPointWorkTime(it).schedule,
            products = emptyList(),
            allItemsAreAvailable = true,
            typeDeliveryCompany = it.TYPE,
            pickupPointCompanyName = it.NAME,
            pickupPointName = it.SHORT_NAME?.trim(),
            pickupPointCompanyColor = it.HEX_COLOR?.trim(),
            pvzIndex = it.PVZ_INDEX,
        )
    }.orEmpty()
}

fun OrderingResponse.getDeliveryOptions(deliveryId: String?, selectedTarifId: String?): List<PickupPoint> {
    // Takes the tariffs of the first pickup group whose type equals deliveryId.
    val tarifs = data?.delivery?.pickup?.find { it.type == deliveryId }?.tarifsList

    // This is null when there are no tariffs, false when no id matches, and true only when
    // selectedTarifId is in the list.
    val checkTarifChanged = tarifs?.any { it.id == selectedTarifId }

    // For example, with tariff ids a, b, c and a selection of "b", only b is marked selected. With
    // a selection of "x", a is marked because it sits at index 0. Only the first store of each
    // tariff supplies the address, basket and counts. With no store, both counts are null, so all
    // items count as available.
    return tarifs?.mapIndexed { i, it ->
        val store = it.store?.firstOrNull()

        PickupPoint(
            id = it.id.orEmpty(),
            shortShopAddress = store?.title.orEmpty(),
            availableItems = getAvailableTextForDeliveryOptions(it),
            fullShopAddress = store?.address.orEmpty(),
            products = getProductsList(store?.basket),
            allItemsAreAvailable = store?.available_products_quantity == store?.basket_products_quantity,
            deliveryCost = it.cost.toString(),
            deliveryTime = it.delivery_max.toString(),
            deliveryDate = it.delivery_deadline.toString(),
            // the selected tariff is chosen if present, otherwise the first one
            isSelected = if (checkTarifChanged == true) it.id == selectedTarifId else i == 0,
            srokdostavki = it.srokdostavki.orEmpty(),
            from = it.additional_text,
            pickupPointName = it.short_name,
            tariffId = it.tariff_id,
            description = it.description
        )
    }.orEmpty()
}

private fun getAvailableTextForShops(it: OrderingResponse.Store) =
    if (it.available_products_quantity == it.basket_products_quantity) {
        App.instance.resources.getString(R.string.makeOrderAllItemsAvailable)
    } else {
        // The message receives the available and basket counts, both as strings.
        App.instance.resources.getString(
            R.string.shopAvailableQuantity,
            it.available_products_quantity.toString(),
            it.basket_products_quantity.toString(),
        )
    }

/**
 * The counts come only from the tariff's first store. A missing store makes both sides null, which
 * selects the short "all available" text.
 */
private fun getAvailableTextForDeliveryOptions(it: OrderingResponse.Tarif) =
    if (it.store?.firstOrNull()?.available_products_quantity == it.store?.firstOrNull()?.basket_products_quantity) {
        App.instance.resources.getString(R.string.makeOrderAllItemsAvailableShort)
    } else {
        // The plural form is picked by the basket quantity, or by 0 when it is missing.
        App.instance.resources.getQuantityString(
            R.plurals.shopAvailableQuantityDeliveryOptions,
            it.store?.firstOrNull()?.basket_products_quantity ?: 0,
            it.store?.firstOrNull()?.available_products_quantity.toString(),
            it.store?.firstOrNull()?.basket_products_quantity.toString(),
        )
    }

/**
 * Available items come first, each with count set; unavailable ones follow, each with
 * notAvailableCount set. A null basket or list adds nothing, and a null quantity becomes 0.
 */
private fun getProductsList(basket: OrderingResponse.Basket?) =
    mutableListOf<OrderMiniProduct>().apply {
        addAll(
            basket?.items_available?.map {
                OrderMiniProduct(
                    image = it.detail_picture_src.orEmpty(),
                    count = it.quantity.orZero(),
                )
            }.orEmpty()
        )

        addAll(
            basket?.items_not_available?.map {
                OrderMiniProduct(
                    image = it.detail_picture_src.orEmpty(),
                    notAvailableCount = it.quantity.orZero(),
                )
            }.orEmpty()
        )
    }
