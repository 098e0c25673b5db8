package com.daldetec.app.ui.sessionlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SessionListScreen(
    onOpenSession: (Long) -> Unit,
    onRecord: () -> Unit,
    onLiveInfo: () -> Unit,
    onStatistics: () -> Unit,
    onSettings: () -> Unit,
    viewModel: SessionListViewModel = hiltViewModel(),
) {
    val sessions by viewModel.sessions.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    TextButton(onClick = onSettings) { Text(stringResource(R.string.settings)) }
                },
            )
        },
        bottomBar = {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onClick = onRecord) { Text("Record") }
                TextButton(onClick = onLiveInfo) { Text("Live info") }
                TextButton(onClick = onStatistics) { Text("Statistics") }
            }
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).testTag("sessionList")) {
            items(sessions, key = { it.id }) { session ->
                ListItem(
                    headlineContent = { Text(session.name) },
                    modifier = Modifier.clickable { onOpenSession(session.id) },
                )
            }
        }
    }
}
