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
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun rec(t: Long, rat: String, rsrp: Int, rsrq: Int?, pci: Int = 1, sessionId: Long = 0) = CellRecordEntity(
    sessionId = sessionId, timestamp = t, latitude = 0.0, longitude = 0.0, altitude = 0.0, accuracy = 5f, rat = rat,
    pci = pci, enbOrGnbId = 500L + pci, lcid = pci, rsrp = rsrp, rsrq = rsrq, sinr = rsrp + 100, avgLatencyMs = 20.0 + pci,
)

@RunWith(RobolectricTestRunner::class)
class ReplayTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        rule.waitForIdle()
    }

    private fun at(record: Int) = rule.onNodeWithText("Record $record of 4").assertExists()

    private fun chart(label: String) = rule.onNodeWithTag(label).fetchSemanticsNode().config[ChartData]

    @Test
    fun replayPlaysPausesAndSeeksThroughTheSessionWithItsCharts() {
        runBlocking {
            val id = appSingleton<SessionRepository>().create("Drive")
            appSingleton<CellRecordRepository>().insertAll(listOf(
                rec(4_000, "5G_SA", -100, null, pci = 3, sessionId = id), rec(1_000, "4G", -90, -10, pci = 1, sessionId = id),
                rec(2_000, "4G", -95, -12, pci = 2, sessionId = id), rec(4_500, "5G_SA", -105, -14, pci = 4, sessionId = id),
            ))
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Drive").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Drive").performClick()
        rule.onNodeWithText("Replay").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Record 1 of 4").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(-90f, -95f, -100f, -105f) to 0, chart("RSRP"))
        assertEquals(listOf(-10f, -12f, null, -14f) to 0, chart("RSRQ"))
        assertEquals(listOf(10f, 5f, 0f, -5f), chart("SINR").first)
        assertEquals(listOf(21f, 22f, 23f, 24f), chart("Latency").first)
        rule.onNodeWithText("RAT 4G   PCI 1   Cell 501-1").assertExists()

        // A click itself takes some milliseconds of the looper's clock, hence the margins.
        rule.onNodeWithText("Play").performClick()
        advance(900); at(1)
        advance(200); at(2)
        rule.onNodeWithText("Pause").performClick()
        advance(10_000); at(2)
        assertEquals(1, chart("RSRP").second)

        rule.onNodeWithTag("replaySlider").performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        rule.waitForIdle(); at(3)
        rule.onNodeWithText("RAT 5G_SA   PCI 3   Cell 503-3").assertExists()
        rule.onNodeWithText("RSRP -100 dBm   RSRQ – dB   SINR 0 dB   Latency 23 ms").assertExists()
        rule.onNodeWithText("Play").performClick()
        advance(400); at(3)
        advance(200); at(4)
        assertEquals(3, chart("SINR").second)
        rule.onNodeWithText("Play").assertExists()
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
class ReplayPlaybackTest {
    private fun viewModel(records: List<CellRecordEntity>): ReplayViewModel {
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CellRecordDao::class.java)) { _, m, _ ->
            check(m.name == "getBySessionIdOnce"); records
        } as CellRecordDao
        return ReplayViewModel(GetSessionPointsUseCase(CellRecordRepository(dao)))
    }

    @Test
    fun playbackWaitsTheTimestampGapsStopsAtTheEndAndFollowsPauseAndSeek() {
        val dispatcher = StandardTestDispatcher()
        Dispatchers.setMain(dispatcher)
        try {
            runTest(dispatcher) {
                // Two records share a timestamp, as two SIMs' records do.
                val vm = viewModel(listOf(rec(0, "4G", -90, -10), rec(1_000, "4G", -91, -10),
                    rec(3_000, "4G", -92, -10), rec(3_000, "4G", -93, -10), rec(3_500, "4G", -94, -10)))
                fun index() = vm.state.value.index
                vm.load(7); runCurrent()
                assertEquals(5, vm.state.value.records!!.size)

                vm.play(); advanceTimeBy(999); runCurrent()
                assertEquals(0, index())
                advanceTimeBy(1); runCurrent()
                assertEquals(1, index())
                advanceTimeBy(2_000); runCurrent()
                assertEquals(3, index()) // the equal timestamp follows at once
                vm.pause(); advanceTimeBy(10_000)
                assertEquals(3 to false, index() to vm.state.value.playing)

                vm.seekTo(99); assertEquals(4, index())
                vm.seekTo(-1); assertEquals(0, index())
                vm.play(); advanceTimeBy(500)
                vm.seekTo(2) // a seek while playing goes on from there
                advanceTimeBy(499); runCurrent()
                assertEquals(3, index())
                advanceTimeBy(1); runCurrent()
                assertEquals(4 to false, index() to vm.state.value.playing)
                advanceTimeBy(10_000); assertEquals(4, index())

                vm.play(); runCurrent() // at the end, play starts over
                assertEquals(0 to true, index() to vm.state.value.playing)
                vm.pause()

                val single = viewModel(listOf(rec(0, "4G", -90, -10)))
                single.load(1); runCurrent(); single.play()
                assertEquals(false, single.state.value.playing)
            }
        } finally {
            Dispatchers.resetMain()
        }
    }
}
