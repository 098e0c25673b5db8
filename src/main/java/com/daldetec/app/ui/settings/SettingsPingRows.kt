/*
 * Adds three ping settings rows to the enclosing column: destination, interval and timeout, each
 * showing its current config field as a string and passing the matching view-model updater as its
 * callback.
 */
package com.daldetec.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardType
import com.daldetec.app.data.local.entity.AppConfigEntity

@Composable
internal fun ColumnScope.SettingsPingRows(
    viewModel: SettingsViewModel,
    config: State<AppConfigEntity>,
) {
    // Destination is already a String, so it needs no toString and keeps the default keyboard,
    // unlike the millisecond fields below.
    SettingsRow(
        label = "Destination",
        value = config.value.pingDestination,
        onUpdate = viewModel::updatePingDestination,
    )
    SettingsRow(
        label = "Interval (ms)",
        value = config.value.pingIntervalMs.toString(),
        onUpdate = viewModel::updatePingInterval,
        keyboardType = KeyboardType.Number,
    )
    SettingsRow(
        label = "Timeout (ms)",
        value = config.value.pingTimeoutMs.toString(),
        onUpdate = viewModel::updatePingTimeout,
        keyboardType = KeyboardType.Number,
    )
}
