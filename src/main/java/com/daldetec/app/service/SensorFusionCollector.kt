package com.daldetec.app.service

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.sin

const val LOCATION_SOURCE_GPS = "GPS"
const val LOCATION_SOURCE_SENSOR_FUSION = "SENSOR_FUSION"
private const val EARTH_RADIUS_M = 6_371_000.0

class SensorFusionCollector @Inject constructor(
    @ApplicationContext private val context: Context,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(SensorManager::class.java)!!

    /** Heading in degrees clockwise from north, from the rotation-vector sensor; null before its first event. */
    @Volatile
    var headingDeg: Double? = null
        private set

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            ?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        headingDeg = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        headingDeg = (Math.toDegrees(orientation[0].toDouble()) + 360) % 360
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * Dead reckoning from the last usable fix, elapsedMs after it: its speed along the sensor heading (the fix's
     * bearing before any sensor event). Null past maxSec: the position is then unknown.
     */
    fun estimate(fix: Location, elapsedMs: Long, maxSec: Int): Location? {
        if (elapsedMs > maxSec * 1000L) return null
        val distanceM = fix.speed * elapsedMs / 1000.0
        val heading = Math.toRadians(headingDeg ?: fix.bearing.toDouble())
        return Location(LOCATION_SOURCE_SENSOR_FUSION).apply {
            latitude = fix.latitude + Math.toDegrees(distanceM * cos(heading) / EARTH_RADIUS_M)
            longitude = fix.longitude +
                Math.toDegrees(distanceM * sin(heading) / (EARTH_RADIUS_M * cos(Math.toRadians(fix.latitude))))
            altitude = fix.altitude
            accuracy = fix.accuracy + distanceM.toFloat()
        }
    }
}
