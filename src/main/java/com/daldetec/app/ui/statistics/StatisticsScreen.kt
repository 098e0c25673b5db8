package com.daldetec.app.ui.statistics

import androidx.compose.runtime.Composable

@Composable
fun StatisticsScreen(onBack: () -> Unit) {
}
