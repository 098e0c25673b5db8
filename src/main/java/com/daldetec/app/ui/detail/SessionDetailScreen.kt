package com.daldetec.app.ui.detail

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.daldetec.app.R

@Composable
fun SessionDetailScreen(sessionId: Long, onBack: () -> Unit, onReplay: () -> Unit) {
    TextButton(onClick = onReplay) { Text(stringResource(R.string.replay)) }
}
