/*
 * Shows every setting as an editable row inside titled sections. Rows are filled from the view
 * model's config state, and each edit is forwarded to a matching view model update. The Ping,
 * Recording, NR and Extrapolation groups are drawn by helper composables that receive the view
 * model and the State itself. The Analytics group is written out here.
 */
package com.daldetec.app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onNavigateBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    // Kept as a State rather than delegated, so the helper rows read .value themselves and
    // recompose when it changes.
    val config = viewModel.config.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = { SettingsNavigateBackButton(onNavigateBack) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            Section("Ping") { SettingsPingRows(viewModel, config) }
            Section("Recording") { SettingsRecordingRows(viewModel, config) }
            Section("NR") { SettingsNrRows(viewModel, config) }
            Section("Extrapolation") { SettingsExtrapolationRow(viewModel, config) }
            Section("Analytics") {
                // Remembered per view model, so recompositions reuse the same callback instance
                // instead of building a new one.
                SettingsRow(
                    label = "Handoff Time Window (ms)",
                    value = config.value.handoffTimeWindowMs.toString(),
                    onUpdate = remember(viewModel) { UpdateHandoffTimeWindow(viewModel) },
                    keyboardType = KeyboardType.Number,
                )
                // A decimal keyboard because the value is a float. Text that does not parse leaves
                // the stored value unchanged, and the row shows it again.
                SettingsRow(
                    label = "Indoor Accuracy Threshold (m)",
                    value = config.value.indoorAccuracyThresholdM.toString(),
                    onUpdate = remember(viewModel) { UpdateIndoorAccuracyThreshold(viewModel) },
                    keyboardType = KeyboardType.Decimal,
                )
            }
        }
    }
}

/** A titled group of rows; its test tag is the title, which tells apart rows sharing a label. */
@Composable
private fun Section(title: String, rows: @Composable ColumnScope.() -> Unit) {
    // Tagging the column with the title lets tests tell apart rows with the same label in
    // different sections.
    Column(Modifier.padding(vertical = 8.dp).testTag(title)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        rows()
    }
}
