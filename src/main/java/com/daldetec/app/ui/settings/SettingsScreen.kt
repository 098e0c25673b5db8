package com.daldetec.app.ui.settings

import androidx.compose.runtime.Composable

@Composable
fun SettingsScreen(onNavigateBack: () -> Unit) {
}
