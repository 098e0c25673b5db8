/*
 * Tests session replay in two ways. The first goes through the UI, with records stored via the
 * app's repositories and playback driven by the main looper's clock. The second uses
 * ReplayViewModel alone, with a proxy DAO and a test dispatcher. Both check that playback waits
 * the gaps between record timestamps, stops at the last record, and follows pause and seek; the UI
 * test also checks the charts' values and their current index.
 */
package com.daldetec.app.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.dao.CellRecordDao
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import com.daldetec.app.ui.detail.replay.ChartData
import com.daldetec.app.ui.detail.replay.ReplayViewModel
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Every field is derived from pci so values can be traced: pci 3 gives 5G_SA, cell 503-3, RSRP
 * -93, SINR 7 and latency 23, and rsrq is -pci unless it is given.
 */
private fun rec(t: Long, pci: Int, rsrq: Int? = -pci, session: Long = 0) = CellRecordEntity(
    sessionId = session, timestamp = t, latitude = 0.0, longitude = 0.0, altitude = 0.0, accuracy = 5f,
    rat = if (pci < 3) "4G" else "5G_SA", pci = pci, enbOrGnbId = 500L + pci, lcid = pci, rsrp = -90 - pci,
    rsrq = rsrq, sinr = 10 - pci, avgLatencyMs = 20.0 + pci,
)

@RunWith(RobolectricTestRunner::class)
class ReplayTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // Playback waits on the main looper's clock; a click itself takes some milliseconds of it, hence the margins.
    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        rule.waitForIdle()
    }

    // Fails unless the position label shows that record, counted from 1.
    private fun at(record: Int) = rule.onNodeWithText("Record $record of 4").assertExists()

    // Reads a chart's semantics as a pair of its values and the current index.
    private fun chart(label: String) = rule.onNodeWithTag(label).fetchSemanticsNode().config[ChartData]

    @Test
    fun replayPlaysPausesAndSeeksThroughTheSessionWithItsCharts() {
        runBlocking {
            val id = appSingleton<SessionRepository>().create("Drive")
            // The records are inserted out of timestamp order, and the one at 4000 has no RSRQ;
            // replay orders them as pci 1, 2, 3, 4.
            appSingleton<CellRecordRepository>().insertAll(
                listOf(rec(4_000, 3, null, id), rec(1_000, 1, session = id), rec(2_000, 2, session = id), rec(4_500, 4, session = id)),
            )
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Drive").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Drive").performClick()
        rule.onNodeWithText("Replay").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Record 1 of 4").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(-91f, -92f, -93f, -94f) to 0, chart("RSRP"))
        // A missing RSRQ stays as a null point rather than being dropped.
        assertEquals(listOf(-1f, -2f, null, -4f) to 0, chart("RSRQ"))
        assertEquals(listOf(9f, 8f, 7f, 6f) to listOf(21f, 22f, 23f, 24f), chart("SINR").first to chart("Latency").first)

        rule.onNodeWithText("Play").performClick()
        // Records 1 and 2 are 1000 ms apart, so at 900 ms replay is still on record 1 and at 1100
        // ms it is on record 2.
        advance(900); at(1)
        advance(200); at(2)
        rule.onNodeWithText("Pause").performClick()
        advance(10_000); at(2)
        // The chart marks index 1, which is record 2.
        assertEquals(1, chart("RSRP").second)

        // The slider's progress is the 0-based index, so 2 seeks to record 3.
        rule.onNodeWithTag("replaySlider").performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        rule.waitForIdle(); at(3)
        // The cell is shown as eNB-lcid, and the missing RSRQ prints a dash.
        rule.onNodeWithText("RAT 5G_SA   PCI 3   Cell 503-3").assertExists()
        rule.onNodeWithText("RSRP -93 dBm   RSRQ – dB   SINR 7 dB   Latency 23 ms").assertExists()
        rule.onNodeWithText("Play").performClick()
        // Records 3 and 4 are 500 ms apart, at 4000 and 4500.
        advance(400); at(3)
        advance(200); at(4)
        assertEquals(3, chart("SINR").second)
        // Reaching the last record ends playback, so the button reads Play again.
        rule.onNodeWithText("Play").assertExists()
    }
}

class ReplayPlaybackTest {
    private fun viewModel(vararg records: CellRecordEntity): ReplayViewModel {
        // Answers every DAO call with the same list, whatever the method or arguments; for a
        // suspend method, returning the value directly completes it without suspending.
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CellRecordDao::class.java)) { _, _, _ ->
            records.toList()
        } as CellRecordDao
        return ReplayViewModel(GetSessionPointsUseCase(CellRecordRepository(dao))).also { it.load(1) }
    }

    private fun TestScope.after(ms: Long, vm: ReplayViewModel): Pair<Int, Boolean> {
        // advanceTimeBy runs only the tasks due before the new time, and runCurrent then runs
        // those due exactly at it.
        advanceTimeBy(ms)
        runCurrent()
        return vm.state.value.let { it.index to it.playing }
    }

    @Test
    fun playbackWaitsTheTimestampGapsStopsAtTheEndAndFollowsPauseAndSeek() {
        val dispatcher = StandardTestDispatcher()
        // viewModelScope runs on Main, so the test dispatcher replaces Main here; resetMain in
        // finally undoes this even when an assertion fails.
        Dispatchers.setMain(dispatcher)
        try {
            runTest(dispatcher) {
                // Two records share a timestamp, as two SIMs' records do: the second follows at once.
                val vm = viewModel(rec(0, 0), rec(1_000, 1), rec(3_000, 2), rec(3_000, 3), rec(3_500, 4))
                // Runs the load that load(1) queued on the test dispatcher, so play starts with
                // the records in place.
                runCurrent()
                vm.play()
                // At 999 ms playback is still on index 0; the step to index 1 falls at 1000 ms.
                assertEquals(0 to true, after(999, vm))
                assertEquals(1 to true, after(1, vm))
                // At 3000 ms playback reaches index 2, then index 3 at once because the timestamps
                // match.
                assertEquals(3 to true, after(2_000, vm))
                vm.pause()
                assertEquals(3 to false, after(10_000, vm))
                // Seeks are clamped to the first and last index.
                vm.seekTo(99); assertEquals(4, vm.state.value.index)
                vm.seekTo(-1); assertEquals(0, vm.state.value.index)

                vm.play(); after(500, vm)
                // From index 2 the next record shares its timestamp, so playback reaches index 3
                // at once and index 4 500 ms later.
                vm.seekTo(2) // a seek while playing goes on from there
                assertEquals(3 to true, after(499, vm))
                // Playback stops on the last record.
                assertEquals(4 to false, after(1, vm))
                vm.play() // at the end, play starts over
                // The restart reaches index 0 without any wait.
                assertEquals(0 to true, after(0, vm))
                vm.pause()
            }
        } finally {
            Dispatchers.resetMain()
        }
    }
}
