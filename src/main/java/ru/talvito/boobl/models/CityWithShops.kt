/*
 * City name and code with map coordinates; zoom defaults to 11.
 */
package ru.talvito.boobl.models

data class CityWithShops(
    val cityName: String,
    val cityCode: String,
    val latitude: Double,
    val longitude: Double,
    val zoom: Float = 11.0f
)
