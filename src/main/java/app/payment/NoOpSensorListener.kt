/*
 * A SensorEventListener whose two callbacks are empty, so readings and accuracy changes are
 * ignored.
 */
package app.payment

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class NoOpSensorListener : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {}
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
