/*
 * Renders one numeric settings row for the maximum GPS-loss extrapolation time in seconds, wired
 * to the view model's matching updater.
 */
package com.daldetec.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardType
import com.daldetec.app.data.local.entity.AppConfigEntity

@Composable
internal fun ColumnScope.SettingsExtrapolationRow(
    viewModel: SettingsViewModel,
    config: State<AppConfigEntity>,
) {
    SettingsRow(
        label = "Max Extrapolation Time (s)",
        value = config.value.maxGpsLossExtrapolationSec.toString(),
        onUpdate = viewModel::updateMaxGpsLossExtrapolation,
        keyboardType = KeyboardType.Number,
    )
}
