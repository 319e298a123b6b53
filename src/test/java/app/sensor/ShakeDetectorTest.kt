/*
 * Feeds fake accelerometer readings through Robolectric's shadow SensorManager to a ShakeDetector
 * registered as an ordinary listener, and counts onShake callbacks. Each event reaches the
 * registered listeners when it is sent, so the count can be read with no looper idling.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {
    @Test
    fun onlyAccelerationAboveThresholdIsAShake() {
        val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        var shakes = 0
        val detector = ShakeDetector().apply {
            setListener(object : ShakeDetector.OnShakeListener {
                override fun onShake() { shakes++ }
            })
        }
        sensorManager.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_UI)

        // Each reading is the x, y and z acceleration in m/s².
        fun send(vararg values: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build()
        )
        send(0f, 0f, SensorManager.GRAVITY_EARTH)        // lying still: 1 g
        // sqrt(15² + 10² + 12²) = sqrt(469) ≈ 21.7 m/s², which divided by 9.81 is ≈ 2.2 g.
        send(15f, 10f, 12f)                              // about 2.2 g: below 2.3
        // sqrt(400 + 225 + 96.2) ≈ 26.9 m/s², ≈ 2.7 g, and only this reading counts.
        send(20f, 15f, SensorManager.GRAVITY_EARTH)      // about 2.7 g: shake

        assertEquals(1, shakes)
    }
}
