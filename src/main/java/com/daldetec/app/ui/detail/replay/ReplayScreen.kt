package com.daldetec.app.ui.detail.replay

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.R
import com.daldetec.app.ui.settings.SettingsNavigateBackButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** A chart's values and cursor index, exposed for tests since the chart itself is drawn. */
val ChartData = SemanticsPropertyKey<Pair<List<Float?>, Int>>("ChartData")
private var SemanticsPropertyReceiver.chartData by ChartData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReplayScreen(sessionId: Long, onBack: () -> Unit, viewModel: ReplayViewModel = hiltViewModel()) {
    LaunchedEffect(sessionId) { viewModel.load(sessionId) }
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.replay)) },
                navigationIcon = { SettingsNavigateBackButton(onBack) },
            )
        },
    ) { padding ->
        val records = state.records
        Column(Modifier.padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            if (records == null) return@Column
            if (records.isEmpty()) {
                Text("No records in this session")
                return@Column
            }
            val i = state.index
            val r = records[i]
            Row(verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = if (state.playing) viewModel::pause else viewModel::play) {
                    Text(if (state.playing) "Pause" else "Play")
                }
                Text("Record ${i + 1} of ${records.size}", Modifier.padding(start = 12.dp))
            }
            if (records.size > 1) {
                Slider(
                    value = i.toFloat(),
                    onValueChange = { viewModel.seekTo(it.roundToInt()) },
                    valueRange = 0f..records.lastIndex.toFloat(),
                    steps = records.size - 2,
                    modifier = Modifier.testTag("replaySlider"),
                )
            }
            Text(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(r.timestamp)))
            Text("RAT ${r.rat}   PCI ${r.pci ?: "–"}   Cell ${r.enbOrGnbId ?: "–"}-${r.lcid ?: "–"}")
            Text(
                "RSRP ${r.rsrp ?: "–"} dBm   RSRQ ${r.rsrq ?: "–"} dB   SINR ${r.sinr ?: "–"} dB   " +
                    "Latency ${r.avgLatencyMs?.roundToInt() ?: "–"} ms",
            )
            Chart("RSRP", records.map { it.rsrp?.toFloat() }, "dBm", i, Color(0xFF1E88E5))
            Chart("RSRQ", records.map { it.rsrq?.toFloat() }, "dB", i, Color(0xFF43A047))
            Chart("SINR", records.map { it.sinr?.toFloat() }, "dB", i, Color(0xFFFB8C00))
            Chart("Latency", records.map { it.avgLatencyMs?.toFloat() }, "ms", i, Color(0xFF8E24AA))
        }
    }
}

@Composable
private fun Chart(label: String, values: List<Float?>, unit: String, index: Int, color: Color) {
    MetricChart(
        label = label,
        values = values,
        unit = unit,
        currentIndex = index,
        color = color,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp).testTag(label).semantics { chartData = values to index },
    )
}
