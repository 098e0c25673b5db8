package com.daldetec.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType

@Composable
internal fun SettingsRow(
    label: String,
    value: String,
    onUpdate: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
}
