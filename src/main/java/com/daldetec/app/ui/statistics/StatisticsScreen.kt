/*
 * Shows the database-wide statistics as a list of titled cards. There is one loading or empty
 * message, or cards for totals, RAT shares, top bands, records per SIM slot, and one card per SIM.
 * Every percentage comes from share. Top-level shares are of all records, and a SIM card's shares
 * are of that SIM's records.
 */
package com.daldetec.app.ui.statistics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.domain.model.BandDistribution
import com.daldetec.app.domain.model.RatDistribution
import com.daldetec.app.ui.settings.SettingsNavigateBackButton
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatisticsScreen(onBack: () -> Unit, viewModel: StatisticsViewModel = hiltViewModel()) {
    // Null until the view model's combined flows have all answered.
    val stats by viewModel.statistics.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Statistics") },
                navigationIcon = { SettingsNavigateBackButton(onBack) },
            )
        },
    ) { padding ->
        val s = stats
        LazyColumn(Modifier.padding(padding).padding(horizontal = 16.dp).testTag("statistics")) {
            when {
                // Item keys differ between states, so the list does not reuse the loading row for
                // the figures.
                s == null -> item(key = StatisticsItemKey("loading")) { Text("Loading…") }
                // Shown only when there are neither sessions nor records; sessions with no records
                // still get the full cards.
                s.sessions == 0 && s.records == 0 ->
                    item(key = StatisticsItemKey("empty")) { Text("No sessions or records yet") }
                else -> {
                    item(key = StatisticsItemKey("totals")) {
                        Section(
                            "Totals",
                            listOf(
                                "Sessions: ${s.sessions}",
                                "Records: ${s.records}",
                                "On network: ${share(s.onNetwork, s.records)}",
                            ),
                        )
                    }
                    item(key = StatisticsItemKey("rat")) { Section("RAT distribution", rats(s.rats, s.records)) }
                    item(key = StatisticsItemKey("bands")) {
                        // The title always says TOP_BANDS, though the list holds fewer lines when
                        // fewer bands were recorded.
                        Section("Top $TOP_BANDS bands", bands(s.topBands, s.records))
                    }
                    item(key = StatisticsItemKey("slots")) {
                        // Slots are zero-based in the data and shown one-based, so slot 0 reads
                        // "SIM 1".
                        Section("Records per SIM slot", s.sims.map { "SIM ${it.slot + 1}: ${it.records}" })
                    }
                    s.sims.forEach { sim ->
                        item(key = StatisticsItemKey(sim.slot)) {
                            Section(
                                "SIM ${sim.slot + 1}",
                                listOf(
                                    "On network: ${share(sim.onNetwork, sim.records)}",
                                    "5G SA: ${share(sim.saCount, sim.records)}",
                                    "5G NSA: ${share(sim.nsaCount, sim.records)}",
                                ) + rats(sim.rats, sim.records) + bands(sim.bands, sim.records),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Example: share(3, 8) gives "37.5%". A zero total gives a dash instead of dividing by zero.
 * Locale.ROOT keeps a dot as the decimal mark.
 */
private fun share(part: Int, total: Int): String =
    if (total == 0) "–" else String.format(Locale.ROOT, "%.1f%%", part * 100.0 / total)

/**
 * Each RAT line shows its count and its share of the total passed in, for example "LTE: 6 (75.0%)"
 * for 6 of 8.
 */
private fun rats(rats: List<RatDistribution>, total: Int) =
    rats.map { "${it.rat}: ${it.count} (${share(it.count, total)})" }

private fun bands(bands: List<BandDistribution>, total: Int) =
    bands.map { "Band ${it.bandNumber}: ${it.count} (${share(it.count, total)})" }

/** One card of figures; merged into one node tagged with its title, whose texts are the title and lines. */
@Composable
private fun Section(title: String, lines: List<String>) {
    // Merging descendants makes the card one accessibility node, so tests find the title and its
    // lines under one tag.
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag(title).semantics(mergeDescendants = true) {}) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        lines.forEach { Text(it) }
    }
}
