/*
 * Adds four recording settings rows to the enclosing column: interval, location-change threshold,
 * GPS accuracy threshold and maximum duration. Each value is read from the config state, shown
 * through toString, and edited through its own view-model updater.
 */
package com.daldetec.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardType
import com.daldetec.app.data.local.entity.AppConfigEntity

@Composable
internal fun ColumnScope.SettingsRecordingRows(
    viewModel: SettingsViewModel,
    config: State<AppConfigEntity>,
) {
    SettingsRow(
        label = "Interval (ms)",
        value = config.value.recordingIntervalMs.toString(),
        onUpdate = viewModel::updateRecordingInterval,
        keyboardType = KeyboardType.Number,
    )
    // Both meter thresholds request a decimal keyboard, while interval and duration use the plain
    // number keyboard.
    SettingsRow(
        label = "Location Change Threshold (m)",
        value = config.value.locationChangeThresholdM.toString(),
        onUpdate = viewModel::updateLocationChangeThreshold,
        keyboardType = KeyboardType.Decimal,
    )
    SettingsRow(
        label = "GPS Accuracy Threshold (m)",
        value = config.value.gpsAccuracyThresholdM.toString(),
        onUpdate = viewModel::updateGpsAccuracyThreshold,
        keyboardType = KeyboardType.Decimal,
    )
    SettingsRow(
        label = "Max Duration (min)",
        value = config.value.maxRecordingDurationMin.toString(),
        onUpdate = viewModel::updateMaxRecordingDuration,
        keyboardType = KeyboardType.Number,
    )
}
