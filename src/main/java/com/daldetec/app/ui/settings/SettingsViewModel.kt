/*
 * Turns the text typed into settings rows into updates of the stored config. Each update function
 * parses its text, and a null result means the input is refused and nothing is written. save then
 * reads the current stored config, applies a copy with one field changed and writes it back, all
 * under one mutex. config mirrors the stored row, starting from AppConfigEntity defaults.
 */
package com.daldetec.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.domain.usecase.GetConfigUseCase
import com.daldetec.app.domain.usecase.UpdateConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val updateConfigUseCase: UpdateConfigUseCase,
) : ViewModel() {
    /**
     * Eagerly started, so the screen shows AppConfigEntity() defaults until the stored row
     * arrives.
     */
    val config: StateFlow<AppConfigEntity> =
        getConfigUseCase().stateIn(viewModelScope, SharingStarted.Eagerly, AppConfigEntity())

    // Edits are applied one after another to the stored row, so two quick edits never undo each other.
    private val saving = Mutex()

    /** Saves the stored config changed by [edit] when [parsed] is not null; otherwise changes nothing. */
    private fun <T : Any> save(parsed: T?, edit: AppConfigEntity.(T) -> AppConfigEntity) {
        // Example: "12a".long() is null, so nothing is saved, and the row falls back to the stored
        // value.
        if (parsed == null) return
        // It reads the stored row inside the lock rather than config.value, so an edit that just
        // finished is included in this one.
        viewModelScope.launch { saving.withLock { updateConfigUseCase(getConfigUseCase().first().edit(parsed)) } }
    }

    /**
     * Trimmed first, so " 500 " parses as 500; only the format is checked, not the range.
     */
    private fun String.long() = trim().toLongOrNull()
    private fun String.int() = trim().toIntOrNull()
    private fun String.float() = trim().toFloatOrNull()

    /**
     * A destination that is blank after trimming is refused; otherwise the trimmed text is stored.
     */
    fun updatePingDestination(value: String) = save(value.trim().ifEmpty { null }) { copy(pingDestination = it) }
    /**
     * Values are in milliseconds as the field name says; "1000" stores 1000.
     */
    fun updatePingInterval(value: String) = save(value.long()) { copy(pingIntervalMs = it) }
    fun updatePingTimeout(value: String) = save(value.long()) { copy(pingTimeoutMs = it) }
    fun updateRecordingInterval(value: String) = save(value.long()) { copy(recordingIntervalMs = it) }
    /**
     * Accepts decimals such as "12.5"; "12,5" does not parse and is refused.
     */
    fun updateLocationChangeThreshold(value: String) = save(value.float()) { copy(locationChangeThresholdM = it) }
    fun updateGpsAccuracyThreshold(value: String) = save(value.float()) { copy(gpsAccuracyThresholdM = it) }
    fun updateMaxRecordingDuration(value: String) = save(value.int()) { copy(maxRecordingDurationMin = it) }
    /**
     * This value is what the recording ticker reads once per session as the NR bit length.
     */
    fun updateNrGnbBitLength(value: String) = save(value.int()) { copy(nrGnbBitLength = it) }
    fun updateCellInfoRefreshInterval(value: String) = save(value.int()) { copy(cellInfoRefreshIntervalSec = it) }
    fun updateMaxGpsLossExtrapolation(value: String) = save(value.int()) { copy(maxGpsLossExtrapolationSec = it) }
    fun updateHandoffTimeWindow(value: String) = save(value.long()) { copy(handoffTimeWindowMs = it) }
    fun updateIndoorAccuracyThreshold(value: String) = save(value.float()) { copy(indoorAccuracyThresholdM = it) }
}
