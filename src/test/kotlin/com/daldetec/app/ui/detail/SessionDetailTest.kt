/*
 * Robolectric UI tests of the session detail screen. Each test inserts a session and its records
 * through the repositories, taps the session's name in the list, and waits until the track canvas
 * holds one point per record. Most checks read state the screen publishes through custom semantics
 * keys: TrackDrawingKey on "trackCanvas" and SessionAnalyticsKey on "timeline". Display mode and
 * SIM filter are chosen from menus whose button shows the current choice. Re-split and CSV export
 * sit in the More menu. One test renders the window to a bitmap to inspect the timeline's tick
 * labels.
 */
package com.daldetec.app.ui.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.ConfigRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.analytics.SessionAnalyzer
import com.daldetec.app.domain.analytics.model.AnomalyType
import com.daldetec.app.domain.analytics.model.CoverageGap
import com.daldetec.app.domain.analytics.model.HandoffType
import com.daldetec.app.domain.analytics.model.TimelineSegment
import com.daldetec.app.ui.MainActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SessionDetailTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // Idles the main looper first, so the view model's coroutines run between polls.
    private val records get() = rule.waitForIdle().let {
        // A one-shot read of the stored rows for the current sessionId, so callers that wait for a
        // change poll it repeatedly.
        runBlocking { appSingleton<CellRecordRepository>().getBySessionIdOnce(sessionId) }
    }
    /**
     * Set by open(); reads through records before any session is opened would use 0.
     */
    private var sessionId = 0L

    // NR cell: gNB 0x123456 (24 bits), local cell 0x789 (12 bits).
    private val nci = (0x123456L shl 12) or 0x789L

    /** SIM 1: two LTE cells, the NR cell, back to LTE; SIM 2: two LTE cells, no record at the last time. */
    private fun openDriveSession(): List<CellRecordEntity> {
        // Records are one second apart from 1,000,000 ms and their coordinates move with t, so
        // each record is a distinct track point; rows given a full NR identity get a 12-bit cell
        // id length, the others 8.
        fun rec(t: Int, slot: Int, rat: String, enb: Long, lcid: Int, pci: Int, rsrp: Int?, full: Long? = null) =
            CellRecordEntity(
                sessionId = 0, timestamp = 1_000_000L + t * 1000, latitude = 48.1 + t * 0.001,
                longitude = 11.5 + t * 0.002, altitude = 500.0, accuracy = 5f, rat = rat, fullCellIdentity = full,
                enbOrGnbId = enb, lcid = lcid, cellIdBitLength = if (full != null) 12 else 8, pci = pci, rsrp = rsrp,
                simSlotIndex = slot,
            )
        // Eleven records, six on slot 0 and five on slot 1; only the second NR record lacks an
        // RSRP.
        return open(
            "Detail drive",
            listOf(
                rec(0, 0, "4G", 1000, 1, 101, -85), rec(1, 0, "4G", 1000, 1, 101, -88),
                rec(2, 0, "4G", 1000, 2, 102, -95), rec(3, 0, "5G_SA", 0x123456, 0x789, 301, -105, nci),
                rec(4, 0, "5G_SA", 0x123456, 0x789, 301, null, nci), rec(5, 0, "4G", 1000, 1, 101, -80),
                rec(0, 1, "4G", 2000, 1, 201, -90), rec(1, 1, "4G", 2000, 1, 201, -91), rec(2, 1, "4G", 2000, 1, 201, -92),
                rec(3, 1, "4G", 2001, 3, 202, -99), rec(4, 1, "4G", 2001, 3, 202, -112),
            ),
        )
    }

    /**
     * The records are copied onto the new session's id, so callers pass sessionId = 0. The
     * returned list is read back from the store, with the ids it assigned, so tests can compare
     * against stored rows.
     */
    private fun open(name: String, list: List<CellRecordEntity>): List<CellRecordEntity> {
        runBlocking {
            sessionId = appSingleton<SessionRepository>().create(name)
            appSingleton<CellRecordRepository>().insertAll(list.map { it.copy(sessionId = sessionId) })
        }
        // The session must appear in the list before its name can be clicked.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(name).performClick()
        // The detail screen loads asynchronously; a track as long as the inserted list shows that
        // all records arrived.
        rule.waitUntil(5_000) { drawing().track.size == list.size }
        return records
    }

    /**
     * Reads the drawing state published in the canvas's semantics; fetchSemanticsNode fails if
     * there is no node with this tag.
     */
    private fun drawing() = rule.onNodeWithTag("trackCanvas").fetchSemanticsNode().config[TrackDrawingKey]

    /**
     * The menu button's text is the current selection, so callers name the mode or filter that is
     * active before the pick; waitForIdle lets the drawing update before it is checked.
     */
    private fun pick(menuButton: String, item: String) {
        rule.onNodeWithText(menuButton).performClick()
        // The item is matched in the unmerged tree, so its own text node is clicked.
        rule.onNodeWithText(item, useUnmergedTree = true).performClick()
        rule.waitForIdle()
    }

    /**
     * Unlike pick, no idle wait follows; each caller waits for the effect it expects.
     */
    private fun moreMenu(item: String) {
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText(item, useUnmergedTree = true).performClick()
    }

    @Test
    fun everyModeDrawsItsMarkersAndPoints() {
        openDriveSession()
        // Cell markers: SIM 1's first cell and 3 changes, SIM 2's first cell and 1 change; 10 records have an RSRP.
        fun counts() = drawing().let { Triple(it.track.size, it.cellMarkers.size, it.signalPoints.size) }
        // The counts are track points, cell markers and signal points; a mode that hides markers
        // or signal points must report 0 while the track keeps all 11 points.
        assertEquals(Triple(11, 6, 10), counts())
        pick("Track + All POIs", "Track Only")
        assertEquals(Triple(11, 0, 0), counts())
        pick("Track Only", "Track + Cells Only")
        assertEquals(Triple(11, 6, 0), counts())
        // SIM 1's markers sit at t = 0, 2, 3 and 5, the first record and each cell change, giving
        // 1,000,000, 1,002,000, 1,003,000 and 1,005,000 ms.
        assertEquals(listOf(0, 2, 3, 5).map { 1_000_000L + it * 1000 }, drawing().cellMarkers.filter { it.simSlotIndex == 0 }.map { it.timestamp })
        pick("Track + Cells Only", "Track + Signal Only")
        assertEquals(Triple(11, 0, 10), counts())
        pick("Track + Signal Only", "Track + All POIs")
        assertEquals(Triple(11, 6, 10), counts())
    }

    @Test
    fun simFilterNarrowsMapListAndTimeline() {
        val all = openDriveSession()
        pick("All SIMs", "SIM 2")
        // SIM 2 has 5 records, so a track of 5 shows that the filter applied.
        rule.waitUntil(5_000) { drawing().track.size == 5 }
        assertTrue(drawing().track.all { it.simSlotIndex == 1 })
        // SIM 2 keeps two markers: its first cell and the change to eNB 2001 at t = 3.
        assertEquals(2, drawing().cellMarkers.size)
        val config = runBlocking { appSingleton<ConfigRepository>().config.first() }
        val shown = rule.onNodeWithTag("timeline").fetchSemanticsNode().config[SessionAnalyticsKey]
        // The timeline must equal the analyzer run on SIM 2's stored rows with the stored config,
        // so it uses the same filter and thresholds as the map.
        assertEquals(SessionAnalyzer.analyze(all.filter { it.simSlotIndex == 1 }, config), shown)
        // Scrolling lays out the rows, and the wait lets SIM 1 rows leave the list before SIM 2
        // rows are checked.
        rule.onNodeWithTag("detailList").performScrollToIndex(1)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("SIM 1 ·", substring = true).fetchSemanticsNodes().isEmpty() }
        assertTrue(rule.onAllNodesWithText("SIM 2 ·", substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun selectingARowShowsAndMarksIt() {
        // The NR record at t = 3, the one with an RSRP.
        val nr = openDriveSession().first { it.rat == "5G_SA" && it.rsrp != null }
        // The row text prints the gNB and local cell ids in decimal.
        val row = "SIM 1 · 5G_SA · PCI 301 · -105 dBm · ${0x123456}-${0x789}"
        rule.onNodeWithTag("detailList").performScrollToNode(hasText(row))
        rule.onNodeWithText(row).performClick()
        // Back at the top of the list, the details of the selected row must include its full NR
        // identity, and the canvas must mark the same stored record.
        rule.onNodeWithTag("detailList").performScrollToIndex(0)
        rule.onNodeWithText("identity $nci", substring = true).assertExists()
        assertEquals(nr, drawing().selected)
    }

    @Test
    fun resplitRecomputesTheNrIds() {
        openDriveSession()
        moreMenu("Re-split NR cell ids")
        // The dialog starts from the 24-bit gNB length the records were split with.
        rule.onNodeWithTag("gnbBitLength").assertTextContains("24")
        rule.onNodeWithTag("gnbBitLength").performTextReplacement("28")
        rule.onNodeWithText("Re-split").performClick()
        // 28 bits: gNB = nci >> 8, local cell = the low 8 bits.
        rule.waitUntil(5_000) { records.filter { it.rat == "5G_SA" }.all { it.enbOrGnbId == nci shr 8 } }
        // With 36 NR cell-id bits and a 28-bit gNB, 36 - 28 = 8 bits stay for the local cell:
        // 0x789 keeps its low 8 bits, 0x89.
        records.filter { it.rat == "5G_SA" }.forEach { assertEquals(0x89 to 8, it.lcid to it.cellIdBitLength) }
        val row = hasText("${nci shr 8}-${0x89}", substring = true)
        // performScrollToNode throws while no row matches, so runCatching turns each try into a
        // poll until the re-split ids reach the list.
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithTag("detailList").performScrollToNode(row) }.isSuccess }
    }

    @Test
    fun exportWritesCsvToThePickedDocument() {
        openDriveSession()
        moreMenu("Export CSV")
        val activity = shadowOf(rule.activity)
        var request: Intent? = null
        // nextStartedActivityForResult consumes the intent, so it is kept in request once one
        // appears.
        rule.waitUntil(5_000) { request = activity.nextStartedActivityForResult?.intent; request != null }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request!!.action)
        val (uri, out) = Uri.parse("content://picked/drive.csv") to ByteArrayOutputStream()
        // Writes to the picked uri land in the in-memory stream, which the test then reads.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, out)
        // The picker's result is faked as if the user chose this uri.
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
        val lines = out.toString().lines().filter { it.isNotEmpty() }
        assertTrue(lines.first().startsWith("timestamp,lat,lon"))
        // One header line plus one line per record: 1 + 11 = 12.
        assertEquals(12, lines.size)
    }

    @Test
    fun rowsOutsideTheWindowFillInWhenScrolledTo() {
        // 80 rows, one per second, each with its index as PCI, so a row's text identifies its
        // place in the list.
        open("Long drive", (0 until 80).map {
            CellRecordEntity(sessionId = 0, timestamp = it * 1000L, latitude = 48.0, longitude = 11.0 + it * 0.001,
                altitude = 0.0, accuracy = 5f, rat = "4G", pci = it, simSlotIndex = 0)
        })
        // Row 79 is outside the first window until the list reports it visible.
        rule.onNodeWithTag("detailList").performScrollToIndex(80)
        // The PCI 79 row must appear once the end of the list is reached.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("PCI 79 ·", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Scrolling back to the start must bring the first row, PCI 0, in again.
        rule.onNodeWithTag("detailList").performScrollToIndex(1)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("PCI 0 ·", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun timelineShowsSegmentsHandoffsAnomaliesAndGap() {
        // SIM 1: cell change within the site at 2 s, RSRP drop at 3 s, 4G -> NR at 4 s, latency spike at 5 s,
        // no record from 12 s to 20 s; SIM 2: one quiet cell. Default thresholds.
        fun rec(t: Int, slot: Int, rat: String, site: Long, pci: Int, rsrp: Int, latency: Double) = CellRecordEntity(
            sessionId = 0, timestamp = t * 1000L, latitude = 48.0, longitude = 11.0 + t * 0.001, altitude = 0.0,
            accuracy = 5f, rat = rat, enbOrGnbId = site, lcid = pci, pci = pci, rsrp = rsrp, avgLatencyMs = latency,
            packetLossPct = 0.0, simSlotIndex = slot, fullCellIdentity = if (rat == "5G_SA") (site shl 12) + pci else null,
        )
        // SIM 1 has 6 + 7 + 1 = 14 records: t = 0 to 12, then one at t = 20.
        val sim1 = listOf(rec(0, 0, "4G", 1000, 101, -85, 20.0), rec(1, 0, "4G", 1000, 101, -86, 20.0),
            rec(2, 0, "4G", 1000, 102, -87, 20.0), rec(3, 0, "4G", 1000, 102, -99, 20.0),
            rec(4, 0, "5G_SA", 77, 301, -95, 20.0), rec(5, 0, "5G_SA", 77, 301, -95, 200.0)) +
            (6..12).map { rec(it, 0, "5G_SA", 77, 301, -95, 20.0) } + rec(20, 0, "5G_SA", 77, 301, -95, 20.0)
        open("Timeline drive", sim1 + listOf(rec(0, 1, "4G", 2000, 201, -90, 20.0), rec(1, 1, "4G", 2000, 201, -90, 20.0)))
        val shown = rule.onNodeWithTag("timeline").fetchSemanticsNode().config[SessionAnalyticsKey]
        // Sorted by end time: SIM 2's 4G from 0 to 1000, SIM 1's 4G from 0 to 4000, then 5G_SA
        // from 4000 to 20000; the PCI change at 2 s does not split SIM 1's 4G segment.
        assertEquals(
            listOf(TimelineSegment("4G", 0, 1000), TimelineSegment("4G", 0, 4000), TimelineSegment("5G_SA", 4000, 20000)),
            shown.segments.sortedBy { it.endTime },
        )
        // At 2 s, site 1000 changes PCI 101 to 102; at 4 s, 4G becomes 5G_SA. SIM 2 never changes
        // cell and adds no handoff.
        assertEquals(listOf(2000L to HandoffType.INTRA_SITE_PCI_CHANGE, 4000L to HandoffType.INTER_RAT), shown.handoffs.map { it.timestamp to it.type })
        // RSRP falls from -87 to -99 dBm at 3 s, and latency rises from 20 to 200 ms at 5 s.
        assertEquals(listOf(3000L to AnomalyType.RSRP_DROP, 5000L to AnomalyType.LATENCY_SPIKE), shown.anomalies.map { it.timestamp to it.type })
        // SIM 1's last two records are 12 s and 20 s apart, giving the one gap from 12000 to
        // 20000.
        assertEquals(listOf(CoverageGap(12000, 20000)), shown.gaps)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun longTimelineThinsItsTickLabels() {
        // Four hours: 480 ticks of 30 s on the 8000 dp canvas, too close to label each one.
        open("Four hours", listOf(0, 1).map {
            // Two records 14,400,000 ms apart, that is four hours.
            CellRecordEntity(sessionId = 0, timestamp = it * 14_400_000L, latitude = 48.0, longitude = 11.0 + it,
                altitude = 0.0, accuracy = 5f, rat = "4G", pci = 1, simSlotIndex = 0)
        })
        // The whole window is drawn into a bitmap on the UI thread, then cropped to the timeline's
        // bounds in the window.
        val root = rule.activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(screen)) }
        val box = rule.onNodeWithTag("timeline").fetchSemanticsNode().boundsInWindow
        val image = Bitmap.createBitmap(screen, box.left.toInt(), box.top.toInt(), box.width.toInt(), box.height.toInt())
        // The label strip: 11 to 23 px above the bottom (8 dp padding, density 1). Overlapping labels leave no wide blank.
        val strip = image.height - 23..image.height - 11
        // blank counts consecutive columns whose strip pixels all match the background sampled at
        // x = 2, and widest keeps the longest such run; the 8 px at each side are skipped.
        var blank = 0
        var widest = 0
        for (x in 8 until image.width - 8) {
            blank = if (strip.all { image.getPixel(x, it) == image.getPixel(2, it) }) blank + 1 else 0
            widest = maxOf(widest, blank)
        }
        // A blank run of at least 8 px means neighbouring labels are drawn apart.
        assertTrue("widest gap between labels: $widest px", widest >= 8)
    }
}
