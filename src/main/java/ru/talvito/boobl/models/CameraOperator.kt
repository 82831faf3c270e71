/*
 * Keeps the map camera position as latitude, longitude and zoom. Callers read the three values,
 * and they change only together through setParameters.
 */
package ru.talvito.boobl.models

/**
 * Where the pickup map opens: the centre of Moscow at zoom 9 until setParameters gives a place.
 */
class CameraOperator {
    var latitude: Double = 55.751244
        private set
    var longitude: Double = 37.618423
        private set
    var scale: Float = 9f
        private set

    fun setParameters(latitude: Double, longitude: Double, scale: Float) {
        this.latitude = latitude
        this.longitude = longitude
        this.scale = scale
    }
}
