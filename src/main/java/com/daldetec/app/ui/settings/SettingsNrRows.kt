/*
 * Adds two numeric settings rows to the enclosing column, for the NR gNB bit length and the
 * cell-info refresh interval, each showing its config field as text and routing edits to its own
 * view-model method.
 */
package com.daldetec.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardType
import com.daldetec.app.data.local.entity.AppConfigEntity

@Composable
internal fun ColumnScope.SettingsNrRows(
    viewModel: SettingsViewModel,
    config: State<AppConfigEntity>,
) {
    SettingsRow(
        label = "NR gNB Bit-Length",
        value = config.value.nrGnbBitLength.toString(),
        onUpdate = viewModel::updateNrGnbBitLength,
        keyboardType = KeyboardType.Number,
    )
    SettingsRow(
        label = "Cell Info Refresh Interval (s)",
        value = config.value.cellInfoRefreshIntervalSec.toString(),
        onUpdate = viewModel::updateCellInfoRefreshInterval,
        keyboardType = KeyboardType.Number,
    )
}
