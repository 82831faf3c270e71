/*
 * Converts nullable response lists into model lists. A null list becomes empty, missing strings
 * become empty, and coordinate strings are parsed to doubles that default to 0.0. The city mapper
 * also picks a map zoom level for each city.
 */
@file:JvmName("ShopsResponseKt")

package ru.talvito.boobl.api.responses

import ru.talvito.boobl.models.CityWithShops
import ru.talvito.boobl.models.Shop
import ru.talvito.boobl.utils.orZero

fun List<ShopsResponse.Data.Shop>?.toShopModel(): List<Shop> =
    this?.map {
        Shop(
            id = it.id.orZero(),
            addressTitle = it.storeTitle.orEmpty(),
            address = it.address.orEmpty(),
            schedule = it.schedule.orEmpty(),
            phone = it.phone.orEmpty(),
            latitude = it.gps_n.orEmpty().takeIf(String::isNotEmpty)?.toDouble() ?: 0.0,
            longitude = it.gps_s.orEmpty().takeIf(String::isNotEmpty)?.toDouble() ?: 0.0,
            cityName = it.city_name.orEmpty(),
            cityCode = it.city_code.orEmpty()
        )
    } ?: emptyList()

fun List<ShopsResponse.Data.CityWithShops>?.toCityWithShopsModel(): List<CityWithShops> =
    this?.map {
        CityWithShops(
            cityName = it.city_name.orEmpty(),
            cityCode = it.city_code.orEmpty(),
            latitude = it.gps_n.orEmpty().takeIf(String::isNotEmpty)?.toDouble() ?: 0.0,
            longitude = it.gps_s.orEmpty().takeIf(String::isNotEmpty)?.toDouble() ?: 0.0,
            // the "all shops" entry is shown zoomed out
            zoom = if (it.city_code.orEmpty() == "all-shops") 2f else 11f
        )
    } ?: emptyList()
