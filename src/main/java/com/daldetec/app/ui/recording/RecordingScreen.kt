package com.daldetec.app.ui.recording

import androidx.compose.runtime.Composable

@Composable
fun RecordingScreen(onBack: () -> Unit) {
}
