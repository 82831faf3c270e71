/*
 * Holds a city name and a region name, both required non-null strings.
 */
package ru.talvito.boobl.api.bodyparams

class GeopositionBodyParams(
    val cityName: String,
    val regionName: String,
)
