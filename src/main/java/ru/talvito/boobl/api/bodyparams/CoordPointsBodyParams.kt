package ru.talvito.boobl.api.bodyparams

/**
 * Map area as tile numbers of its top-left and bottom-right corners ("1" each for the whole area),
 * with the order weight.
 */
class CoordPointsBodyParams(
    val tlTileX: String,
    val brTileX: String,
    val tlTileY: String,
    val brTileY: String,
    val order_weight: String,
)
