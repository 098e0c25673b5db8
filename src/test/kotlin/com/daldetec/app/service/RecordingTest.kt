package com.daldetec.app.service

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.installTwoSims
import com.daldetec.app.setTwoServingCells
import com.daldetec.app.ui.MainActivity
import com.daldetec.app.updateConfig
import java.time.Duration
import kotlin.math.sqrt
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var sessionId = -1L
    private var controller: ServiceController<RecordingService>? = null
    private val records: List<CellRecordEntity>
        get() = runBlocking { appSingleton<CellRecordRepository>().getBySessionIdOnce(sessionId) }
    private val session get() = runBlocking { appSingleton<SessionRepository>().getById(sessionId)!! }

    @Before
    fun radio() {
        updateConfig { it.copy(pingDestination = "127.0.0.1", pingIntervalMs = 50, recordingIntervalMs = 200, nrGnbBitLength = 26) }
        installTwoSims()
        setTwoServingCells()
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The recording state is the process's: no test leaves a service running. */
    @After
    fun stopService() {
        controller?.destroy()
    }

    /** Starts a recording on the recording screen, then plays the system's part: runs the service the app started. */
    private fun startRecording(): ServiceController<RecordingService> {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        )
        rule.onNodeWithText("Record").performClick()
        rule.onNodeWithText("Start recording").performClick()
        rule.waitUntil(5_000) { advance(0); shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        sessionId = intent.getLongExtra(RecordingService.EXTRA_SESSION_ID, -1)
        controller = Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        rule.waitUntil(5_000) { advance(0); locationManager.getLocationUpdateListeners().isNotEmpty() }
        return controller!!
    }

    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    private fun fix(longitude: Double, accuracy: Float = 5f, speed: Float = 0f) =
        locationManager.simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 48.0
                this.longitude = longitude
                this.accuracy = accuracy
                this.speed = speed
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            },
        )

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Moves the clock on one recording interval at a time (with a GPS fix at gpsLongitude each time) until condition. */
    private fun advanceUntil(gpsLongitude: Double? = null, condition: () -> Boolean) = rule.waitUntil(10_000) {
        gpsLongitude?.let { fix(it) }
        advance(200)
        condition()
    }

    @Test
    fun recordsEachSimsServingCellWithFixAndPingUntilStopped() {
        val controller = startRecording()
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("Recording cell measurements", notification.extras.getString("android.text"))
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(notification.channelId)
        assertEquals("Recording", channel.name)

        advanceUntil(gpsLongitude = 11.5) { records.count { it.avgLatencyMs != null } >= 2 }
        val (lte, nr) = records.filter { it.avgLatencyMs != null }.partition { it.simSlotIndex == 0 }.toList().map { it.first() }
        assertEquals(listOf("5G_NSA", "262", "01", "12345", "7", "8", "101", "4001", "3", "1300", "-95"),
            with(lte) { listOf(rat, mcc, mnc, enbOrGnbId, lcid, cellIdBitLength, pci, tac, bandNumber, earfcn, rsrp).map(Any?::toString) })
        assertEquals(listOf("5G_SA", "2", "1234", "5", "10", "202", "632628", "-88"),
            with(nr) { listOf(rat, subscriptionId, enbOrGnbId, lcid, cellIdBitLength, pci, earfcn, rsrp).map(Any?::toString) })
        for (record in listOf(lte, nr)) {
            assertEquals(11.5, record.longitude, 0.0)
            assertEquals("GPS", record.locationSource)
            assertFalse(record.isLocationEstimated)
            assertEquals(0.0, record.packetLossPct!!, 0.0)
        }
        assertFalse("a neighbour is not recorded", records.any { it.pci == 300 })
        rule.waitUntil(5_000) { rule.onAllNodesWithText("SIM 2 · 5G_SA").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Records", substring = true).assertExists()
        rule.onNodeWithText("Elapsed", substring = true).assertExists()

        rule.onNodeWithText("Stop recording").performClick()
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy()
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        rule.waitUntil(5_000) { session.endTime != null }
        rule.onNodeWithText("Start recording").assertExists()
    }

    @Test
    fun aFixGapIsEstimatedFromTheSensorHeadingOnlyUpToTheLimit() {
        updateConfig { it.copy(maxGpsLossExtrapolationSec = 1, gpsAccuracyThresholdM = 20f) }
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)
        val controller = startRecording()
        val half = sqrt(0.5).toFloat() // a quarter turn clockwise: heading east
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, -half, half)).build(),
        )
        fix(11.0, speed = 10f)
        advanceUntil { records.any { it.isLocationEstimated } }
        assertTrue(records.first().locationSource == "GPS")
        val estimate = records.first { it.isLocationEstimated }
        assertEquals("SENSOR_FUSION", estimate.locationSource)
        assertEquals(48.0, estimate.latitude, 1e-6)
        assertTrue(estimate.longitude > 11.0 && estimate.accuracy > 5f)

        advance(1_000)
        rule.waitUntil(5_000) { advance(0); RecordingService.state.value!!.recordCount == records.size }
        val written = records.size
        fix(11.1, accuracy = 50f) // too inaccurate to use
        repeat(5) { advance(200) }
        rule.waitForIdle()
        assertEquals(written, records.size)

        fix(11.2)
        advanceUntil { records.size > written }
        assertEquals(listOf(11.2, "GPS"), records[written].run { listOf(longitude, locationSource) })
    }

    @Test
    fun anUnreachableDestinationIsAllLossAndTheServiceStopsAtTheMaxDuration() {
        updateConfig { it.copy(pingDestination = "nowhere.invalid", maxRecordingDurationMin = 1) }
        val controller = startRecording()
        fix(11.5)
        advanceUntil { records.any { it.packetLossPct != null } }
        assertTrue(records.filter { it.packetLossPct != null }.all { it.packetLossPct == 100.0 && it.avgLatencyMs == null })

        advance(60_000)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        rule.waitUntil(5_000) { session.endTime != null }
        assertNull(RecordingService.state.value)
    }
}
