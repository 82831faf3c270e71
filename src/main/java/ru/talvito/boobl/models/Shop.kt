/*
 * Holds one shop's contact details, schedule, map coordinates and city; only cityCode and
 * isSelected can change.
 */
package ru.talvito.boobl.models

data class Shop(
    val id: Int,
    val addressTitle: String,
    val address: String,
    val schedule: String,
    val phone: String,
    val latitude: Double,
    val longitude: Double,
    val cityName: String,
    var cityCode: String,
    var isSelected: Boolean = false,
    val zoom: Float = 15F
)
