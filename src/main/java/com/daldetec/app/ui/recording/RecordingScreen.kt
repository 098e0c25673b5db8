package com.daldetec.app.ui.recording

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.daldetec.app.R
import com.daldetec.app.ui.liveinfo.ServingCellCard
import com.daldetec.app.ui.settings.SettingsNavigateBackButton

private val permissionTexts = mapOf(
    Manifest.permission.ACCESS_FINE_LOCATION to (R.string.permission_location to R.string.permission_location_desc),
    Manifest.permission.READ_PHONE_STATE to (R.string.permission_phone_state to R.string.permission_phone_state_desc),
    Manifest.permission.POST_NOTIFICATIONS to
        (R.string.permission_notifications to R.string.permission_notifications_desc),
    Manifest.permission.ACCESS_BACKGROUND_LOCATION to
        (R.string.permission_background_location to R.string.permission_background_location_desc),
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingScreen(onBack: () -> Unit, viewModel: RecordingViewModel = hiltViewModel()) {
    val missing by viewModel.missingPermissions.collectAsState()
    val running by viewModel.state.collectAsState()
    val ticker by viewModel.ticker.collectAsStateWithLifecycle()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.refreshPermissions()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Record") },
                navigationIcon = { SettingsNavigateBackButton(onBack) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            if (missing.isNotEmpty()) {
                Text(stringResource(R.string.permission_rationale_title), style = MaterialTheme.typography.titleMedium)
                missing.forEach { permission ->
                    val (name, description) = permissionTexts.getValue(permission)
                    Text(stringResource(name), style = MaterialTheme.typography.titleSmall)
                    Text(stringResource(description))
                }
                Button(onClick = { launcher.launch(viewModel.permissionsToRequest().toTypedArray()) }) {
                    Text(stringResource(R.string.grant_permissions))
                }
            }
            val current = running
            if (current == null) {
                Button(onClick = viewModel::start, enabled = viewModel.canRecord(missing)) {
                    Text(stringResource(R.string.start_recording))
                }
            } else {
                val seconds = (ticker?.elapsedMs ?: 0L) / 1000
                Text("Elapsed %d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60))
                Text("Records ${current.recordCount}")
                Button(onClick = viewModel::stop) { Text(stringResource(R.string.stop_recording)) }
                ticker?.cells?.forEach { ServingCellCard(it) }
            }
        }
    }
}
