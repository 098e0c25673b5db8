/*
 * Robolectric UI tests of the session list. They cover creating a named session and refusing a
 * blank name, deleting a session through its menu, and exporting to CSV and GeoJSON then importing
 * each file back. A malformed import must also be refused. Sessions and records go through the
 * app's repositories, files live in a temporary directory, and document pickers are answered
 * through Robolectric's activity shadow.
 */
package com.daldetec.app.ui.sessionlist

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.ui.MainActivity
import java.io.File
import java.io.FileOutputStream
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionListTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Repositories are the app singletons, the same ones the screen uses.
     */
    private val sessionRepo = appSingleton<SessionRepository>()
    private val recordRepo = appSingleton<CellRecordRepository>()
    /**
     * A fresh temporary directory per test instance holds exported and hand-written files.
     */
    private val dir = createTempDirectory().toFile()

    /** Lets the main looper run first: the view model's work resumes there. */
    private fun sessions(): List<SessionEntity> = rule.waitForIdle().let { runBlocking { sessionRepo.sessions.first() } }
    /**
     * Matches by substring and allows up to 20 s, as imports and exports run in the background.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the picker the last click opened with [file]; returns the picker's request. */
    private fun pick(file: File): Intent {
        val shadow = shadowOf(rule.activity)
        // Peeking waits without consuming the request; the next line then takes it.
        rule.waitUntil(20_000) { shadow.peekNextStartedActivityForResult() != null }
        val request = shadow.nextStartedActivityForResult.intent
        // The picker returns the file's uri as if the user had chosen it.
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return request
    }

    /**
     * Each session's menu button carries a tag made from its id, so the right session's menu
     * opens.
     */
    private fun menu(id: Long, item: String) {
        rule.onNodeWithTag("sessionMenu_$id").performClick()
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun aNamedSessionIsCreatedAndABlankNameRefused() {
        rule.onNodeWithText("New session").performClick()
        // Create with an empty name must show the error instead of creating a session.
        rule.onNodeWithText("Create").performClick()
        rule.onNodeWithText("Name must not be empty").assertExists()
        rule.onNodeWithTag("sessionName").performTextInput("Evening drive")
        rule.onNodeWithText("Create").performClick()
        waitForText("Evening drive")
        // Exactly one session, with the typed name, must be stored.
        assertEquals(listOf("Evening drive"), sessions().map { it.name })
    }

    @Test
    fun deletingASessionRemovesItAndItsRecords() {
        // create returns the new id; the records are inserted under it and the id is still
        // returned.
        val id = runBlocking { sessionRepo.create("Old drive").also { recordRepo.insertAll(records(it)) } }
        waitForText("Old drive")
        menu(id, "Delete session")
        // Polls until the session is gone, then checks that its records were deleted too.
        rule.waitUntil(20_000) { sessions().isEmpty() }
        assertTrue(runBlocking { recordRepo.getBySessionIdOnce(id) }.isEmpty())
    }

    @Test
    fun exportedCsvAndGeoJsonImportBackAsNewSessionsWithTheSameRecords() {
        val id = runBlocking { sessionRepo.create("Drive").also { recordRepo.insertAll(records(it)) } }
        waitForText("Drive")
        // Each pass exports with one format, then imports that same file.
        for ((item, ext, mime) in listOf(
            Triple("Export CSV", "csv", "text/csv"), Triple("Export GeoJSON", "geojson", "application/geo+json"))) {
            val file = File(dir, "Drive_cell_records.$ext")
            // Robolectric's file descriptors can't be closed on this JVM: the export goes to a registered stream.
            shadowOf(rule.activity.contentResolver).registerOutputStream(Uri.fromFile(file), FileOutputStream(file))
            menu(id, item)
            val request = pick(file)
            // The export picker must ask for the format's MIME type and suggest the file name as
            // title.
            assertEquals(mime, request.type)
            assertEquals(file.name, request.getStringExtra(Intent.EXTRA_TITLE))
            waitForText("Exported ${file.name}")

            // Ids known before the import let the new session be found by difference; single fails
            // if the import made no session or more than one.
            val before = sessions().map { it.id }
            rule.onNodeWithText("Import").performClick()
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(file).action)
            waitForText("Imported ${file.name}")
            val imported = sessions().single { it.id !in before }
            // The imported session is named after the file without its extension.
            assertEquals("Drive_cell_records", imported.name)
            // The GeoJSON export carries no accuracy.
            val expected = records(0).map { if (ext == "csv") it else it.copy(accuracy = 0f) }
            val got = runBlocking { recordRepo.getBySessionIdOnce(imported.id) }
            // Ids and session ids are zeroed and rows compared as sets, so only the record
            // contents must match, in any order.
            assertEquals(expected.toSet(), got.map { it.copy(id = 0, sessionId = 0) }.toSet())
        }
    }

    @Test
    fun aMalformedFileIsRefusedWithoutASession() {
        val file = File(dir, "broken.csv").apply { writeText("timestamp,lat\n1,2\n") }
        rule.onNodeWithText("Import").performClick()
        pick(file)
        waitForText("Import failed: line 1: not the header")
        // The failed import must leave no session behind.
        assertTrue(sessions().isEmpty())
    }

    /** Every field the export formats carry, two SIMs, some missing values; values survive the CSV's rounding. */
    private fun records(sessionId: Long) = listOf(
        CellRecordEntity(
            sessionId = sessionId, timestamp = 1_700_000_000_000, latitude = 48.856613, longitude = 2.352222,
            altitude = 35.5, accuracy = 4.5f, rat = "5G_SA", enbOrGnbId = 1_234_567L, lcid = 12, pci = 301, tac = 4_501,
            bandNumber = 78, earfcn = 636_666, rsrp = -95, rsrq = -11, sinr = 13, mcc = "208", mnc = "01",
            subscriptionId = 3, simSlotIndex = 0, avgLatencyMs = 23.5, packetLossPct = 2.0,
        ),
        CellRecordEntity(
            sessionId = sessionId, timestamp = 1_700_000_000_000, latitude = 48.856613, longitude = 2.352222,
            altitude = 35.5, accuracy = 4.5f, rat = "UNKNOWN", subscriptionId = 4, simSlotIndex = 1,
            isLocationEstimated = true, locationSource = "SENSOR_FUSION",
        ),
        CellRecordEntity(
            sessionId = sessionId, timestamp = 1_700_000_001_000, latitude = -33.9, longitude = -70.1, altitude = -2.0,
            accuracy = 12f, rat = "4G", enbOrGnbId = 81_000L, lcid = 3, pci = 7, tac = 99, bandNumber = 3,
            earfcn = 1_850, rsrp = -110, rsrq = -19, sinr = -4, mcc = "310", mnc = "260", subscriptionId = 4,
            simSlotIndex = 1, avgLatencyMs = 120.0, packetLossPct = 100.0,
        ),
    )
}
