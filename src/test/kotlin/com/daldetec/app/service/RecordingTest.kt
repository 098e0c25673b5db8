/*
 * Drives a real recording end to end under Robolectric. The UI starts the recording, the test runs
 * the RecordingService the app asked for, and GPS fixes, sensor events and the main looper's clock
 * are fed in by hand. Records are read back through the app's Hilt repositories after each step.
 * The radio comes from the shared two-SIM helpers, with pings to the loopback address every 50 ms
 * and a record every 200 ms, so one step of advanceUntil is one recording interval.
 */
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
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.daldetec.app.appSingleton
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.installTwoSims
import com.daldetec.app.setTwoServingCells
import com.daldetec.app.ui.MainActivity
import com.daldetec.app.updateConfig
import java.time.Duration
import kotlin.math.sqrt
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

private const val FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
private const val PHONE_STATE = Manifest.permission.READ_PHONE_STATE
private const val NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
private const val BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val gps get() = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * Null until startRecording runs; stopService destroys it after each test.
     */
    private var service: ServiceController<RecordingService>? = null
    /**
     * Set from the start intent's session extra in startRecording, and -1 before that.
     */
    private var sessionId = -1L
    /**
     * Queries the database on every access, so each read sees the latest writes.
     */
    private val records get() = runBlocking { appSingleton<CellRecordRepository>().getBySessionIdOnce(sessionId) }
    /**
     * A session has ended once its endTime is set; the !! expects sessionId to name an existing
     * session.
     */
    private val ended get() = runBlocking { appSingleton<SessionRepository>().getById(sessionId)!!.endTime != null }

    @Before
    fun radio() {
        updateConfig { it.copy(pingDestination = "127.0.0.1", pingIntervalMs = 50, recordingIntervalMs = 200) }
        installTwoSims()
        setTwoServingCells()
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The recording state is the process's: no test leaves a service running. */
    @After
    fun stopService() {
        service?.destroy()
    }

    /** Starts a recording on the recording screen, then plays the system's part: runs the service the app started. */
    private fun startRecording(): RecordingService {
        // All four permissions are granted up front, so the permission screen does not hold Start
        // back.
        shadowOf(app).grantPermissions(FINE_LOCATION, PHONE_STATE, NOTIFICATIONS, BACKGROUND_LOCATION)
        rule.onNodeWithText("Record").performClick()
        rule.onNodeWithText("Start recording").performClick()
        // Robolectric only records startService, so this polls for the app's request, running the
        // looper's due tasks on each poll so the click's work completes.
        rule.waitUntil(5_000) { advance(0); shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        sessionId = intent.getLongExtra(RecordingService.EXTRA_SESSION_ID, -1)
        // Creates and starts the service with the app's own intent, using flags 0 and start id 1,
        // as the system would.
        service = Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        // Recording is under way once the service listens for GPS.
        rule.waitUntil(5_000) { advance(0); gps.getLocationUpdateListeners().isNotEmpty() }
        return service!!.get()
    }

    private fun fix(longitude: Double, accuracy: Float = 5f, speed: Float = 0f) = gps.simulateLocation(
        Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = 48.0
            it.longitude = longitude
            it.accuracy = accuracy
            it.speed = speed
            // Stamps the fix with the current clock, so its age is zero.
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        },
    )

    /**
     * Robolectric's paused main looper moves its clock only here, and runs the tasks that fall due
     * in the interval.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Moves the clock on one recording interval at a time (a fix at gpsLongitude each time) until condition. */
    private fun advanceUntil(gpsLongitude: Double? = null, condition: () -> Boolean) = rule.waitUntil(10_000) {
        // Each step feeds one fix when a longitude is given, then advances one 200 ms recording
        // interval.
        gpsLongitude?.let { fix(it) }
        advance(200)
        condition()
    }

    @Test
    fun asksForThePermissionsBeforeRecording() {
        rule.onNodeWithText("Record").performClick()
        listOf("Permissions needed to record", "Location", "Phone state", "Notifications", "Background location")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Start recording").assertIsNotEnabled()
        rule.onNodeWithText("Grant permissions").performClick()
        val request = shadowOf(rule.activity).lastRequestedPermission
        // Background location is asked for once location is granted.
        val coarse = Manifest.permission.ACCESS_COARSE_LOCATION
        // ACCESS_COARSE_LOCATION is requested alongside fine location in the same request.
        assertEquals(listOf(FINE_LOCATION, PHONE_STATE, NOTIFICATIONS, coarse), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The shadow only records the request, so the result is delivered by hand; IntArray(4) is
        // four zeros, PERMISSION_GRANTED for every entry.
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(4))
        rule.onNodeWithText("Start recording").assertIsEnabled()
        // Granting location removes its row; the background location row stays, yet Start is
        // already enabled without it.
        rule.onNodeWithText("Background location").assertExists()
        rule.onNodeWithText("Location").assertDoesNotExist()
    }

    @Test
    fun recordsEachSimsServingCellWithFixAndPingUntilStopped() {
        // A 26-bit gNB id leaves 10 bits of the NR cell id for the cell, giving gNB 1234 and cell
        // 5; LTE splits at 8 bits, giving eNB 12345 and cell 7.
        updateConfig { it.copy(nrGnbBitLength = 26) }
        val notification = shadowOf(startRecording()).lastForegroundNotification
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(notification.channelId)
        // The service runs in the foreground, with its notification on the Recording channel.
        assertEquals("Recording cell measurements", notification.extras.getString("android.text"))
        assertEquals("Recording", channel.name)

        // Waits for two pinged records; the assertion below expects one of them on each slot.
        advanceUntil(gpsLongitude = 11.5) { records.count { it.avgLatencyMs != null } >= 2 }
        val pinged = records.filter { it.avgLatencyMs != null }
        // Both SIMs see the same three cells, yet slot 0 records the 262/01 LTE cell as 5G_NSA,
        // from its display override, and slot 1 records the 262/02 NR cell as 5G_SA, each with its
        // own subscription id.
        assertEquals(
            listOf("5G_NSA 1 12345 7 8 101 262 01", "5G_SA 2 1234 5 10 202 262 02"),
            listOf(0, 1).map { slot ->
                pinged.first { it.simSlotIndex == slot }
                    .run { "$rat $subscriptionId $enbOrGnbId $lcid $cellIdBitLength $pci $mcc $mnc" }
            },
        )
        assertEquals(setOf(101, 202), records.map { it.pci }.toSet()) // the neighbour is no serving cell
        val where = pinged.map { it.run { "$longitude $locationSource $isLocationEstimated $packetLossPct" } }
        // Every pinged record took the 11.5 fix from GPS, was not estimated, and lost no pings.
        assertEquals(setOf("11.5 GPS false 0.0"), where.toSet())
        rule.waitUntil(5_000) { rule.onAllNodesWithText("SIM 2 · 5G_SA").fetchSemanticsNodes().isNotEmpty() }
        listOf("Records", "Elapsed").forEach { rule.onNodeWithText(it, substring = true).assertExists() }

        rule.onNodeWithText("Stop recording").performClick()
        // The app only asks for the stop; Robolectric records the request, and the test then
        // destroys the service as the system would.
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service!!.destroy()
        assertTrue(shadowOf(service!!.get()).isForegroundStopped)
        // Ending the session completes asynchronously, so the test polls for the end time.
        rule.waitUntil(5_000) { ended }
        rule.onNodeWithText("Start recording").assertExists()
    }

    @Test
    fun aFixGapIsEstimatedFromTheSensorHeadingOnlyUpToTheLimit() {
        // Fixes may be extrapolated for at most 2 s, and a fix less accurate than 20 m is not
        // used.
        updateConfig { it.copy(maxGpsLossExtrapolationSec = 2, gpsAccuracyThresholdM = 20f) }
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        sensors.addSensor(rotation)
        startRecording()
        val half = sqrt(0.5).toFloat() // a quarter turn clockwise: heading east
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, -half, half)).build(),
        )
        // The last real fix moves at 10 m/s and no fix follows it, so the next records must be
        // estimated.
        fix(11.0, speed = 10f)
        advanceUntil { records.any { it.isLocationEstimated } }
        val estimate = records.first { it.isLocationEstimated }
        assertEquals(listOf("GPS", "SENSOR_FUSION"), listOf(records.first().locationSource, estimate.locationSource))
        // Heading east keeps the latitude at 48 and moves the longitude past 11.0, with an
        // accuracy worse than the fix's 5 m.
        assertEquals(48.0, estimate.latitude, 1e-6)
        assertTrue(estimate.longitude > 11.0 && estimate.accuracy > 5f)

        advance(2_000) // past the limit
        // Waits until every record the service counted is in the database before the count is
        // taken.
        rule.waitUntil(5_000) { advance(0); RecordingService.state.value!!.recordCount == records.size }
        val written = records.size
        fix(11.1, accuracy = 50f) // too inaccurate to use
        // Five intervals with only an unusable fix add no record: past the limit, recording waits
        // for a usable fix.
        repeat(5) { advance(200) }
        rule.waitForIdle()
        assertEquals(written, records.size)

        fix(11.2)
        // The first record after the gap uses the new fix, sourced from GPS.
        advanceUntil { records.size > written }
        assertEquals("11.2 GPS", records[written].run { "$longitude $locationSource" })
    }

    @Test
    fun anUnreachableDestinationIsAllLossAndTheServiceStopsAtTheMaxDuration() {
        // A .invalid name never resolves, so every ping is lost; the recording may last one
        // minute.
        updateConfig { it.copy(pingDestination = "nowhere.invalid", maxRecordingDurationMin = 1) }
        val recording = startRecording()
        advanceUntil(gpsLongitude = 11.5) { records.any { it.packetLossPct != null } }
        val pinged = records.filter { it.packetLossPct != null }
        // With every ping lost, there is no latency and the loss is 100%.
        assertTrue(pinged.all { it.packetLossPct == 100.0 && it.avgLatencyMs == null })

        // One minute of clock reaches the maximum duration, so the service stops itself and leaves
        // the foreground.
        advance(60_000)
        assertTrue(shadowOf(recording).run { isStoppedBySelf && isForegroundStopped })
        rule.waitUntil(5_000) { ended }
        // The shared state is cleared once the service has stopped.
        assertNull(RecordingService.state.value)
    }
}
