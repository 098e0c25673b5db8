package com.daldetec.app.ui.detail

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.R
import com.daldetec.app.domain.analytics.SessionAnalytics
import com.daldetec.app.domain.usecase.ExportData
import com.daldetec.app.ui.analytics.components.HandoffTimeline
import com.daldetec.app.ui.common.CreateExportDocument
import com.daldetec.app.ui.common.writeExport
import com.daldetec.app.ui.settings.SettingsNavigateBackButton
import kotlinx.coroutines.launch

/** The timeline's box carries the analytics it shows, so tests can read them. */
val SessionAnalyticsKey = SemanticsPropertyKey<SessionAnalytics>("SessionAnalytics")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SessionDetailScreen(
    sessionId: Long,
    onBack: () -> Unit,
    onReplay: () -> Unit,
    viewModel: SessionDetailViewModel = hiltViewModel(),
) {
    LaunchedEffect(sessionId) { viewModel.load(sessionId) }
    val session by viewModel.session.collectAsState()
    val availableSimSlots by viewModel.availableSimSlots.collectAsState()
    val selectedSim = viewModel.selectedSim.collectAsState()
    val mapDisplayMode = viewModel.mapDisplayMode.collectAsState()
    val grouped = viewModel.groupedRecords.collectAsState()
    val visibleWindow = viewModel.visibleWindow.collectAsState()
    val drawing by viewModel.trackDrawing.collectAsState()
    val selected by viewModel.selectedRecord.collectAsState()
    val analytics by viewModel.analytics.collectAsState()
    val config by viewModel.config.collectAsState()
    val showMapModeMenu = remember { mutableStateOf(false) }
    val showSimMenu = remember { mutableStateOf(false) }
    var showActions by remember { mutableStateOf(false) }
    // Non-null while the re-split dialog is open: the bit length as typed.
    var resplitText by remember { mutableStateOf<String?>(null) }
    val measuredHeights = remember { mutableStateMapOf<Int, Int>() }
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var pendingExport by remember { mutableStateOf<ExportData?>(null) }
    val exportLauncher = rememberLauncherForActivityResult(CreateExportDocument()) { uri ->
        pendingExport?.let { data -> if (uri != null) writeExport(context, uri, data) }
        pendingExport = null
    }
    LaunchedEffect(listState) { observeVisibleWindow(listState, viewModel) }
    LaunchedEffect(selectedSim.value, mapDisplayMode.value) { clearMeasuredHeights(measuredHeights) }

    fun export(geoJson: Boolean) {
        showActions = false
        scope.launch {
            viewModel.export(geoJson)?.let {
                pendingExport = it
                exportLauncher.launch(it)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(session?.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { SettingsNavigateBackButton(onBack) },
                actions = {
                    TextButton(onClick = onReplay) { Text(stringResource(R.string.replay)) }
                    Box {
                        IconButton(onClick = { showActions = true }) { Icon(Icons.Filled.MoreVert, "More") }
                        DropdownMenu(expanded = showActions, onDismissRequest = { showActions = false }) {
                            DropdownMenuItem(text = { Text(stringResource(R.string.export_csv)) }, onClick = { export(false) })
                            DropdownMenuItem(text = { Text(stringResource(R.string.export_geojson)) }, onClick = { export(true) })
                            DropdownMenuItem(
                                text = { Text("Re-split NR cell ids") },
                                onClick = {
                                    showActions = false
                                    resplitText = config?.nrGnbBitLength?.toString().orEmpty()
                                },
                            )
                        }
                    }
                },
            )
        },
    ) { padding ->
        // Exactly one leading item: IndexMapCollector maps list position n to group n - 1.
        LazyColumn(Modifier.padding(padding).fillMaxSize().testTag("detailList"), state = listState) {
            item {
                SessionDetailScreenContent(availableSimSlots, showMapModeMenu, mapDisplayMode, viewModel, showSimMenu, selectedSim)
                TrackCanvas(drawing, Modifier.fillMaxWidth().height(240.dp).padding(8.dp))
                selected?.let { RecordDetails(it) }
                Box(Modifier.padding(8.dp).testTag("timeline").semantics { this[SessionAnalyticsKey] = analytics }) {
                    HandoffTimeline(analytics.segments, analytics.handoffs, analytics.anomalies, analytics.gaps)
                }
            }
            items(grouped.value.size) { index ->
                SessionDetailItem(index, grouped, visibleWindow, measuredHeights, density, viewModel)
            }
        }
    }

    resplitText?.let { text ->
        val bits = text.toIntOrNull()
        AlertDialog(
            onDismissRequest = { resplitText = null },
            title = { Text("Re-split NR cell ids") },
            text = {
                OutlinedTextField(
                    value = text,
                    onValueChange = { resplitText = it },
                    label = { Text("gNB bit length") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.testTag("gnbBitLength"),
                )
            },
            confirmButton = {
                TextButton(enabled = bits != null, onClick = {
                    bits?.let(viewModel::resplit)
                    resplitText = null
                }) { Text("Re-split") }
            },
            dismissButton = { TextButton(onClick = { resplitText = null }) { Text("Cancel") } },
        )
    }
}
