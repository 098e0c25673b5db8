package com.daldetec.app.ui.detail.replay

import androidx.compose.runtime.Composable

@Composable
fun ReplayScreen(sessionId: Long, onBack: () -> Unit) {
}
