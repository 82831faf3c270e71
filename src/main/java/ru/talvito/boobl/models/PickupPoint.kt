package ru.talvito.boobl.models

/**
 * Immutable except schedule, which is a var and can change after construction. The trailing
 * nullable fields default to null, so callers may omit them. data class equality compares every
 * field, including products.
 */
data class PickupPoint(
    val id: String,
    val xmlId: String,
    val latitude: Double,
    val longitude: Double,
    val shortShopAddress: String,
    val availableItems: String,
    val fullShopAddress: String,
    val zip: String,
    var schedule: String,
    val products: List<OrderMiniProduct>,
    val allItemsAreAvailable: Boolean,
    val deliveryCost: String,
    val deliveryTime: String,
    val deliveryDate: String,
    val isSelected: Boolean,
    val srokdostavki: String,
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
