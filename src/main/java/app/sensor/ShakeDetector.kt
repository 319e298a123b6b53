/*
 * Turns accelerometer readings into shake notifications. Each axis is divided by standard gravity
 * and the vector length is compared with a fixed threshold. A listener must be set before any
 * notification happens. Every method returns early when a_2.d(this) is true and passes any thrown
 * error to a_2.b.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt
import l3.a_2

class ShakeDetector : SensorEventListener {

    interface OnShakeListener {
        fun onShake()
    }

    private var listener: OnShakeListener? = null

    fun setListener(listener: OnShakeListener?) {
        if (a_2.d(this)) return;
        try {
            this.listener = listener
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {

        if (a_2.d(this)) return;
        try {
                // With no listener set, the event is ignored.
                val listener: OnShakeListener = this.listener ?: return

            // For example, values (15, 15, 9.8) give about 1.53, 1.53 and 1.0 g. The magnitude is
            // sqrt(5.68) ≈ 2.38, which is above 2.3, so onShake is called.
            val gX: Double = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY: Double = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ: Double = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            // gForce will be close to 1 when there is no movement.
            val gForce: Double = sqrt((gX * gX) + (gY * gY) + (gZ * gZ))

            // onShake is called on every event above the threshold, so one shake can trigger it
            // several times.
            if (gForce > SENSIVITY) {
                listener.onShake()
            }
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Not needed
        if (a_2.d(this)) return;
        try {
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
    }

    companion object {
        private const val SENSIVITY = 2.3
    }
}
