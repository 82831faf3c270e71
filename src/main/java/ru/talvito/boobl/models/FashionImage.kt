/*
 * Pairs an image string with the points marked on it.
 */
package ru.talvito.boobl.models

data class FashionImage(
    val image: String,
    val point: List<ImagePoint>
) {

    /**
     * All coordinates and ids are stored as strings, not numbers.
     */
    data class ImagePoint(
        val percentLeft: String,
        val percentTop: String,
        val xCoord: String,
        val yCoord: String,
        val pointId: String,
        val productId: String
    )
}
