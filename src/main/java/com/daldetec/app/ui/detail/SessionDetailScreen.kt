package com.daldetec.app.ui.detail

import androidx.compose.runtime.Composable

@Composable
fun SessionDetailScreen(sessionId: Long, onBack: () -> Unit, onReplay: () -> Unit) {
}
