/*
 * Shows the recording service's live state and permission status to the recording screen, and
 * starts and stops that service. The state comes straight from RecordingService's shared flow. The
 * ticker turns that state into a once-a-second readout of elapsed time and serving cells. It runs
 * only while a session is active and someone is watching. Permissions are checked once at
 * construction and again only when refreshPermissions is called. start creates the session row
 * first, and only then starts the service with that session's id.
 */
package com.daldetec.app.ui.recording

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.ConfigRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.service.CellInfoCollector
import com.daldetec.app.service.RecordingService
import com.daldetec.app.service.RecordingState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the screen shows of a running recording, refreshed every second. */
data class RecordingTicker(val elapsedMs: Long, val cells: List<CellRecordEntity>)

@HiltViewModel
class RecordingViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val cellInfoCollector: CellInfoCollector,
    private val configRepository: ConfigRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /** Asked before recording; background location can only be asked once location is granted. */
    val permissions: List<String> = buildList {
        add(Manifest.permission.ACCESS_FINE_LOCATION)
        add(Manifest.permission.READ_PHONE_STATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
        // Background location is listed last. permissionsToRequest drops it while fine location is
        // still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /**
     * Checked only here and in refreshPermissions, so the screen must call refreshPermissions
     * after the permission dialog returns or this list stays stale.
     */
    private val missing = MutableStateFlow(missingPermissions())
    val missingPermissions: StateFlow<List<String>> = missing

    val state: StateFlow<RecordingState?> = RecordingService.state

    /**
     * distinctUntilChangedBy on sessionId restarts the loop only when a different session begins
     * or recording stops, not on every state update. flatMapLatest cancels the previous session's
     * loop.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val ticker: StateFlow<RecordingTicker?> = RecordingService.state
        .distinctUntilChangedBy { it?.sessionId }
        .flatMapLatest { running ->
            if (running == null) return@flatMapLatest flowOf<RecordingTicker?>(null)
            flow<RecordingTicker?> {
                // The bit length is read once per session, so a settings change made during a
                // recording takes effect only at the next session.
                val bits = configRepository.config.first().nrGnbBitLength
                while (true) {
                    // startedAt must be on the elapsedRealtime clock for this difference to be the
                    // running time.
                    val elapsedMs = SystemClock.elapsedRealtime() - running.startedAt
                    emit(RecordingTicker(elapsedMs, cellInfoCollector.servingCells(bits)))
                    // Readings come slightly more than a second apart, because each iteration also
                    // spends time in servingCells.
                    delay(1000)
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun refreshPermissions() {
        missing.value = missingPermissions()
    }

    /**
     * Android asks for background location only once location is granted, and for fine location only
     * together with coarse location.
     */
    fun permissionsToRequest(): List<String> {
        val asked = missing.value
        // Example: if missing is [BACKGROUND] because fine location is already granted, it is
        // returned unchanged.
        if (Manifest.permission.ACCESS_FINE_LOCATION !in asked) return asked
        // Example: missing [FINE, READ_PHONE_STATE, BACKGROUND] becomes [FINE, READ_PHONE_STATE,
        // COARSE], so background location is asked on a later round.
        return asked - Manifest.permission.ACCESS_BACKGROUND_LOCATION + Manifest.permission.ACCESS_COARSE_LOCATION
    }

    /** Location and phone state are needed to record; the others are asked for but not required. */
    fun canRecord(missing: List<String>): Boolean =
        Manifest.permission.ACCESS_FINE_LOCATION !in missing && Manifest.permission.READ_PHONE_STATE !in missing

    /** Creates a session and starts RecordingService for it in the foreground. */
    fun start() {
        // Does nothing while a recording is already reported as running.
        if (state.value != null) return
        viewModelScope.launch {
            // The name uses local time; Locale.US keeps the digits ASCII on every device locale.
            val name = "Recording " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            val id = sessionRepository.create(name)
            val intent = Intent(context, RecordingService::class.java).putExtra(RecordingService.EXTRA_SESSION_ID, id)
            // A service started this way must call startForeground promptly, or Android stops it.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    fun stop() {
        context.stopService(Intent(context, RecordingService::class.java))
    }

    /**
     * Each listed permission is checked one by one; the result keeps the order of permissions.
     */
    private fun missingPermissions(): List<String> =
        permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
}
