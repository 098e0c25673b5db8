/*
 * Lists the stored sessions and offers create, import, export and delete. Export is a round trip.
 * The menu launches prepareExport in a coroutine, the built data goes to the document-creation
 * launcher, and the picked URI (or null on cancel) returns to saveExport, which writes the data
 * the view model kept. Import opens any file and passes only a non-null URI to the view model. New
 * sessions come from a dialog whose confirm button stays open while the name is refused.
 */
package com.daldetec.app.ui.sessionlist

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.daldetec.app.R
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.ui.common.CreateExportDocument
import kotlinx.coroutines.launch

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
    val message by viewModel.message.collectAsState()
    // Plain remember, so an open dialog is closed again after a configuration change.
    var creating by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // saveExport gets null when the user cancels the picker and then just drops the pending
    // export.
    val exportLauncher = rememberLauncherForActivityResult(CreateExportDocument(), viewModel::saveExport)
    // Any type is offered; the view model decides from the content whether the file is CSV or
    // GeoJSON.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::import)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    TextButton(onClick = { importLauncher.launch(arrayOf("*/*")) }) { Text("Import") }
                    TextButton(onClick = onSettings) { Text(stringResource(R.string.settings)) }
                },
            )
        },
        bottomBar = {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Navigation only; these buttons hold no state of their own.
                TextButton(onClick = onRecord) { Text("Record") }
                TextButton(onClick = onLiveInfo) { Text("Live info") }
                TextButton(onClick = onStatistics) { Text("Statistics") }
            }
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = { creating = true }) { Text(stringResource(R.string.new_session)) }
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The last import or export outcome stays visible until a later operation replaces it.
            message?.let { Text(it, Modifier.padding(16.dp).testTag("sessionMessage")) }
            LazyColumn(Modifier.testTag("sessionList")) {
                // Keying by id keeps each row's menu state with its own session when sessions are
                // added or deleted.
                items(sessions, key = { it.id }) { session ->
                    ListItem(
                        headlineContent = { Text(session.name) },
                        trailingContent = {
                            SessionMenu(
                                session,
                                onExport = { geoJson ->
                                    scope.launch { exportLauncher.launch(viewModel.prepareExport(session, geoJson)) }
                                },
                                onDelete = { viewModel.deleteSession(session.id) },
                            )
                        },
                        modifier = Modifier.clickable { onOpenSession(session.id) },
                    )
                }
            }
        }
    }
    // Drawn after the Scaffold so it sits above it. onCreate returning false keeps it open with an
    // error.
    if (creating) NewSessionDialog(onCreate = viewModel::createSession, onDismiss = { creating = false })
}

/**
 * Three actions per session; every item closes the menu before acting, so it never stays open
 * behind the picker.
 */
@Composable
private fun SessionMenu(session: SessionEntity, onExport: (geoJson: Boolean) -> Unit, onDelete: () -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        // The tag carries the session id so tests can reach one row's menu.
        TextButton(onClick = { open = true }, Modifier.testTag("sessionMenu_${session.id}")) { Text("⋮") }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            DropdownMenuItem(text = { Text(stringResource(R.string.export_csv)) }, onClick = { open = false; onExport(false) })
            // true selects GeoJSON; the CSV item above passes false.
            DropdownMenuItem(text = { Text(stringResource(R.string.export_geojson)) }, onClick = { open = false; onExport(true) })
            DropdownMenuItem(text = { Text(stringResource(R.string.delete_session)) }, onClick = { open = false; onDelete() })
        }
    }
}

/** Asks for the new session's name; [onCreate] refuses a blank one, which is then shown as an error. */
@Composable
private fun NewSessionDialog(onCreate: (String) -> Boolean, onDismiss: () -> Unit) {
    // Kept inside the dialog, so each new opening starts with an empty name.
    var name by remember { mutableStateOf("") }
    // Cleared on every keystroke, so the error shows only until the user edits the name.
    var refused by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.new_session)) },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it; refused = false },
                label = { Text(stringResource(R.string.session_name_hint)) },
                isError = refused,
                supportingText = { if (refused) Text("Name must not be empty") },
                singleLine = true,
                modifier = Modifier.testTag("sessionName"),
            )
        },
        confirmButton = { TextButton(onClick = { if (onCreate(name)) onDismiss() else refused = true }) { Text("Create") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
