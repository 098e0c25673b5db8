package com.daldetec.app.ui.detail.replay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** records is null until the session is read; index is the current record. */
data class ReplayState(
    val records: List<CellRecordEntity>? = null,
    val index: Int = 0,
    val playing: Boolean = false,
)

@HiltViewModel
class ReplayViewModel @Inject constructor(
    private val getSessionPointsUseCase: GetSessionPointsUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(ReplayState())
    val state: StateFlow<ReplayState> = _state
    private var sessionId: Long? = null
    private var playJob: Job? = null

    /** Reads the session's records in time order, once per session. */
    fun load(sessionId: Long) {
        if (this.sessionId == sessionId) return
        this.sessionId = sessionId
        pause()
        viewModelScope.launch { _state.value = ReplayState(getSessionPointsUseCase.getOnce(sessionId)) }
    }

    /** Plays from the current record, or from the first when at the last. */
    fun play() {
        val records = _state.value.records ?: return
        if (_state.value.playing || records.size < 2) return
        if (_state.value.index >= records.lastIndex) _state.update { it.copy(index = 0) }
        startPlayback(records)
    }

    fun pause() {
        playJob?.cancel()
        _state.update { it.copy(playing = false) }
    }

    /** Moves to the record at index; a running playback goes on from there. */
    fun seekTo(index: Int) {
        val records = _state.value.records ?: return
        val playing = _state.value.playing
        pause()
        _state.update { it.copy(index = index.coerceIn(0, maxOf(records.lastIndex, 0))) }
        if (playing) startPlayback(records)
    }

    // Each step waits the time between the two records' timestamps; playback ends on the last record.
    private fun startPlayback(records: List<CellRecordEntity>) {
        _state.update { it.copy(playing = true) }
        playJob = viewModelScope.launch {
            while (_state.value.index < records.lastIndex) {
                val i = _state.value.index
                delay(records[i + 1].timestamp - records[i].timestamp)
                _state.update { it.copy(index = i + 1) }
            }
            _state.update { it.copy(playing = false) }
        }
    }
}
