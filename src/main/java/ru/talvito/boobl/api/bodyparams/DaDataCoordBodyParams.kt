package ru.talvito.boobl.api.bodyparams

/**
 * Coordinates to look up the nearest address for.
 */
class DaDataCoordBodyParams(
    val lat: Double,
    val lon: Double,
)
