package ru.talvito.boobl.models

import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.api.responses.OrderingResponse
import ru.talvito.boobl.utils.orZero

/**
 * Shops come from self-delivery store_list; a missing branch anywhere yields an empty list. A
 * store is ready to ship only when available and basket quantities are equal, both nulls counting
 * as equal.
 */
fun OrderingResponse.getShops(): List<PickupPoint> {
    return this.data?.delivery?.self?.store_list?.map {
        PickupPoint(
            id = it.id.orEmpty(),
            xmlId = it.xml_id.orEmpty(),
            gpsN = it.gps_n.orZero(),
            gpsS = it.gps_s.orZero(),
            name = it.title.orEmpty(),
            addition = getAvailableTextForShops(it),
            address = it.address.toString(),
            schedule = it.schedule.toString(),
            products = getProductsList(it.basket),
            isReadyToShip = it.available_products_quantity == it.basket_products_quantity,
        )
    }.orEmpty()
}

/**
 * Only the first pickup entry of type "PICKUP" is used; later entries of that type are ignored.
 */
fun OrderingResponse.getPickupPointsShops(): List<PickupPoint> {
    return this.data?.delivery?.pickup?.firstOrNull { it.type == "PICKUP" }?.pickup_points?.map {
        PickupPoint(
            id = it.ID.orEmpty(),
            xmlId = "",
            gpsN = it.LAT.orZero(),
            gpsS = it.LON.orZero(),
            name = it.SITY_NAME.orEmpty(),
            addition = "",
            address = it.ADDRESS.toString(),
            ZIP = it.ZIP.orEmpty(),
            schedule = pickupPointWorkTime(it).schedule,
            products = emptyList(),
            isReadyToShip = true,
            type = it.TYPE,
            typeName = it.NAME,
            shortName = it.SHORT_NAME?.trim(),
            hexColor = it.HEX_COLOR?.trim(),
            PVZ_INDEX = it.PVZ_INDEX,
        )
    }.orEmpty()
}

/**
 * If selectedTarifId matches no tariff, or tarifs is null, the first tariff becomes chosen, so at
 * most one entry is chosen when ids are unique.
 */
fun OrderingResponse.getDeliveryOptions(deliveryId: String?, selectedTarifId: String?): List<PickupPoint> {
    val tarifs = data?.delivery?.pickup?.find { it.type == deliveryId }?.tarifsList

    val checkTarifChanged = tarifs?.any { it.id == selectedTarifId }

    // Only the first store of each tariff feeds name, address, products and availability.
    return tarifs?.mapIndexed { i, it ->
        val store = it.store?.firstOrNull()

        PickupPoint(
            id = it.id.orEmpty(),
            name = store?.title.orEmpty(),
            addition = getAvailableTextForDeliveryOptions(it),
            address = store?.address.orEmpty(),
            products = getProductsList(store?.basket),
            isReadyToShip = store?.available_products_quantity == store?.basket_products_quantity,
            cost = it.cost.toString(),
            deliveryMax = it.delivery_max.toString(),
            deliveryDeadline = it.delivery_deadline.toString(),
            // the selected tariff is chosen if present, otherwise the first one
            chosen = if (checkTarifChanged == true) it.id == selectedTarifId else i == 0,
            deliveryText = it.srokdostavki.orEmpty(),
            additionalText = it.additional_text,
            shortName = it.short_name,
            tarifId = it.tariff_id,
            description = it.description
        )
    }.orEmpty()
}

private fun getAvailableTextForShops(it: OrderingResponse.Store) =
    if (it.available_products_quantity == it.basket_products_quantity) {
        App.instance.resources.getString(R.string.makeOrderAllItemsAvailable)
    } else {
        App.instance.resources.getString(
            R.string.shopAvailableQuantity,
            it.available_products_quantity.toString(),
            it.basket_products_quantity.toString(),
        )
    }

/**
 * The plural form is picked by basket quantity, 0 when absent; e.g. 3 of 5 available selects the
 * form for 5.
 */
private fun getAvailableTextForDeliveryOptions(it: OrderingResponse.Tarif) =
    if (it.store?.firstOrNull()?.available_products_quantity == it.store?.firstOrNull()?.basket_products_quantity) {
        App.instance.resources.getString(R.string.makeOrderAllItemsAvailableShort)
    } else {
        App.instance.resources.getQuantityString(
            R.plurals.shopAvailableQuantityDeliveryOptions,
            it.store?.firstOrNull()?.basket_products_quantity ?: 0,
            it.store?.firstOrNull()?.available_products_quantity.toString(),
            it.store?.firstOrNull()?.basket_products_quantity.toString(),
        )
    }

/**
 * Available items come first, then unavailable ones; each item sets only one of the two quantity
 * fields.
 */
private fun getProductsList(basket: OrderingResponse.Basket?) =
    mutableListOf<OrderMiniProduct>().apply {
        addAll(
            basket?.items_available?.map {
                OrderMiniProduct(
                    imageUrl = it.detail_picture_src.orEmpty(),
                    productInShop = it.quantity.orZero(),
                )
            }.orEmpty()
        )

        addAll(
            basket?.items_not_available?.map {
                OrderMiniProduct(
                    imageUrl = it.detail_picture_src.orEmpty(),
                    productNotInShop = it.quantity.orZero(),
                )
            }.orEmpty()
        )
    }
