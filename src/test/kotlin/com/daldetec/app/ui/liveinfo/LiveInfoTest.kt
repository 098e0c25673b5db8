/*
 * Robolectric UI tests of the Live info screen. Before each test, the config's gNB bit length is
 * set to 26 and its refresh interval to 2 s, the phone-state permission is granted, and two SIMs
 * with serving cells are installed. Then the screen is opened until SIM 2's row shows. The tests
 * change the cells or the permission, advance the main looper's clock, and check that the screen
 * reflects the change only once a refresh interval has passed.
 */
package com.daldetec.app.ui.liveinfo

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.daldetec.app.installTwoSims
import com.daldetec.app.setCells
import com.daldetec.app.setTwoServingCells
import com.daldetec.app.ui.MainActivity
import com.daldetec.app.updateConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveInfoTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun openLiveInfo() {
        // The 2 s refresh interval matches the time steps that advanceSeconds takes in the tests.
        updateConfig { it.copy(nrGnbBitLength = 26, cellInfoRefreshIntervalSec = 2) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        installTwoSims()
        setTwoServingCells()
        rule.onNodeWithText("Live info").performClick()
        waitFor("SIM 2 · 5G_SA")
    }

    /**
     * Counts nodes whose text contains the given text, so partial row text matches.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    private fun shown(text: String) = count(text) > 0

    private fun waitFor(text: String) = rule.waitUntil(5_000) { shown(text) }

    /**
     * idleFor moves the main looper's clock forward and runs what falls due; waitForIdle then lets
     * the compose UI settle.
     */
    private fun advanceSeconds(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        rule.waitForIdle()
    }

    @Test
    fun showsTheServingCellOfEachSimAndSaysWhenThereIsNone() {
        listOf(
            "SIM 1 · 5G_NSA", "PCI 101 · RSRP -95 dBm · RSRQ -10 dB · SINR 12 dB", "Band 3 · EARFCN 1300",
            "eNB 12345 · Cell 7", "MCC/MNC 262/01 · TAC 4001",
            "PCI 202 · RSRP -88 dBm", "Band 78 · EARFCN 632628", "gNB 1234 · Cell 5", "MCC/MNC 262/02 · TAC 5001",
        ).forEach { rule.onNodeWithText(it, substring = true).assertExists() }
        // Two "SIM " headers, one per SIM, and no "PCI 300" line.
        assertEquals("one serving cell per SIM, no neighbour", listOf(2, 0), listOf(count("SIM "), count("PCI 300")))

        // After setCells() and one 2 s refresh, the screen must report that there is no serving
        // cell.
        setCells()
        advanceSeconds(2)
        waitFor("No serving cell.")

        // Cells are present again but the permission is denied, so after the next refresh the
        // permission message must show.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        setTwoServingCells()
        advanceSeconds(2)
        waitFor("The phone-state permission is needed")
    }

    @Test
    fun aChangeShowsOnlyAfterTheRefreshInterval() {
        setTwoServingCells(sim1Pci = 150)
        advanceSeconds(1)
        // One second after the PCI change, before the 2 s interval ends, the old PCI must still
        // show and the new one must not.
        assertTrue(shown("PCI 101") && !shown("PCI 150"))
        advanceSeconds(1)
        waitFor("PCI 150")
    }
}
