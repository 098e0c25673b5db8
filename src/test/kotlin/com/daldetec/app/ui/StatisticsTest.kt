/*
 * Robolectric UI test of the statistics screen. It opens Statistics, checks the empty state, and
 * inserts records for two sessions through the repositories. It then compares the text of each
 * statistics card against expected figures. A further record is inserted while the screen stays
 * open, so the cards must follow the stored data without being reopened.
 */
package com.daldetec.app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.daldetec.app.appSingleton
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Only session, SIM slot, RAT and band vary between test records; the other fields are fixed
     * and do not affect the figures checked.
     */
    private fun rec(session: Long, slot: Int, rat: String, band: Int?) = CellRecordEntity(
        sessionId = session, timestamp = 1, latitude = 0.0, longitude = 0.0, altitude = 0.0, accuracy = 5f,
        rat = rat, simSlotIndex = slot, bandNumber = band,
    )

    /** Scrolls to the card titled [title] and waits until it shows exactly [lines] (in any order). */
    private fun shows(title: String, vararg lines: String) = rule.waitUntil(5_000) {
        // Scrolling throws until a card with this tag exists, so runCatching swallows that and
        // lets the wait poll again.
        runCatching { rule.onNodeWithTag("statistics").performScrollToNode(hasTestTag(title)) }
        // singleOrNull yields null when no card or more than one card has the tag, and the wait
        // then keeps polling.
        val node = rule.onAllNodesWithTag(title).fetchSemanticsNodes().singleOrNull()
        // The card's text values are compared as a set with the title included, so order and
        // repeated lines do not matter, but any extra or missing line fails.
        node?.config?.get(SemanticsProperties.Text)?.map { it.text }?.toSet() == setOf(title, *lines)
    }

    @Test
    fun figuresMatchTheRecordsOfTwoSimsAndFollowNewRecords() {
        rule.onNodeWithText("Statistics").performClick()
        // The empty-state message must show before any data is inserted.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("No sessions or records yet").fetchSemanticsNodes().size == 1 }
        val records = appSingleton<CellRecordRepository>()
        // Session b's id is returned so a later record can be added to the same session.
        val b = runBlocking {
            val sessions = appSingleton<SessionRepository>()
            val a = sessions.create("A")
            val b = sessions.create("B")
            records.insertAll(listOf(rec(a, 0, "4G", 3), rec(a, 0, "4G", 3), rec(a, 0, "5G_SA", 78),
                rec(b, 1, "5G_NSA", 3), rec(b, 1, "UNKNOWN", null)))
            b
        }
        // 5 records, 4 of them with a RAT other than UNKNOWN: 4/5 = 80.0%.
        shows("Totals", "Sessions: 2", "Records: 5", "On network: 80.0%")
        shows("RAT distribution", "4G: 2 (40.0%)", "5G_SA: 1 (20.0%)", "5G_NSA: 1 (20.0%)", "UNKNOWN: 1 (20.0%)")
        // Band 3 appears 3 times out of 5 records (60.0%); the UNKNOWN record has no band and gets
        // no line, though it still counts in the percentages.
        shows("Top 5 bands", "Band 3: 3 (60.0%)", "Band 78: 1 (20.0%)")
        // Slot 0 is shown as SIM 1 and slot 1 as SIM 2.
        shows("Records per SIM slot", "SIM 1: 3", "SIM 2: 2")
        // SIM 1 has 3 records, all on network; one is 5G_SA, 1/3 = 33.3%.
        shows("SIM 1", "On network: 100.0%", "5G SA: 33.3%", "5G NSA: 0.0%",
            "4G: 2 (66.7%)", "5G_SA: 1 (33.3%)", "Band 3: 2 (66.7%)", "Band 78: 1 (33.3%)")
        // SIM 2 has 2 records, one UNKNOWN, so 1/2 = 50.0% on network and 1/2 = 50.0% 5G NSA.
        shows("SIM 2", "On network: 50.0%", "5G SA: 0.0%", "5G NSA: 50.0%",
            "5G_NSA: 1 (50.0%)", "UNKNOWN: 1 (50.0%)", "Band 3: 1 (50.0%)")

        // The new record goes to session b on slot 1: totals become 6 records, 5 on network, 5/6 =
        // 83.3%; band 3 is 3/6 = 50.0% and band 78 is 2/6 = 33.3%.
        runBlocking { records.insert(rec(b, 1, "5G_SA", 78)) }
        shows("Totals", "Sessions: 2", "Records: 6", "On network: 83.3%")
        shows("Top 5 bands", "Band 3: 3 (50.0%)", "Band 78: 2 (33.3%)")
        // SIM 2 now has 3 records, two on network: 2/3 = 66.7%.
        shows("SIM 2", "On network: 66.7%", "5G SA: 33.3%", "5G NSA: 33.3%",
            "5G_NSA: 1 (33.3%)", "UNKNOWN: 1 (33.3%)", "5G_SA: 1 (33.3%)", "Band 3: 1 (33.3%)", "Band 78: 1 (33.3%)")
    }
}
