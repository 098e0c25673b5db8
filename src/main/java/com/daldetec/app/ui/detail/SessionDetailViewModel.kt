package com.daldetec.app.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.analytics.SessionAnalytics
import com.daldetec.app.domain.analytics.SessionAnalyzer
import com.daldetec.app.domain.usecase.BatchResplitUseCase
import com.daldetec.app.domain.usecase.ExportData
import com.daldetec.app.domain.usecase.ExportSessionUseCase
import com.daldetec.app.domain.usecase.GetConfigUseCase
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

enum class MapDisplayMode { ALL, CELL_ONLY, SIGNAL_ONLY, TRACK_ONLY }

/** The records of all shown SIMs that share one timestamp. */
data class TimestampGroup(val timestamp: Long, val records: List<CellRecordEntity>)

/** Rows composed beyond each end of the visible rows, so a short scroll finds them ready. */
internal const val WINDOW_MARGIN = 20

/** One group per timestamp, in the records' (time) order, its records ordered by SIM slot. */
internal fun groupByTimestamp(records: List<CellRecordEntity>): List<TimestampGroup> =
    records.groupBy { it.timestamp }.map { (ts, rs) -> TimestampGroup(ts, rs.sortedBy { it.simSlotIndex ?: -1 }) }

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SessionDetailViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val getSessionPointsUseCase: GetSessionPointsUseCase,
    private val exportSessionUseCase: ExportSessionUseCase,
    private val batchResplitUseCase: BatchResplitUseCase,
    private val getConfigUseCase: GetConfigUseCase,
) : ViewModel() {
    private val sessionId = MutableStateFlow<Long?>(null)
    private val _selectedSim = MutableStateFlow(-1)
    private val _mapDisplayMode = MutableStateFlow(MapDisplayMode.ALL)
    private val _visibleWindow = MutableStateFlow(0..WINDOW_MARGIN)
    private val selectedId = MutableStateFlow<Long?>(null)

    val session: StateFlow<SessionEntity?> =
        sessionId.filterNotNull().flatMapLatest { sessionRepository.observe(it) }.state(null)
    val records: StateFlow<List<CellRecordEntity>> =
        sessionId.filterNotNull().flatMapLatest { getSessionPointsUseCase(it) }.state(emptyList())
    val config: StateFlow<AppConfigEntity?> = getConfigUseCase().state(null)
    val availableSimSlots: StateFlow<List<Int>> =
        records.map { rs -> rs.mapNotNull { it.simSlotIndex }.distinct().sorted() }.state(emptyList())
    val selectedSim: StateFlow<Int> = _selectedSim.asStateFlow()
    val mapDisplayMode: StateFlow<MapDisplayMode> = _mapDisplayMode.asStateFlow()
    val visibleWindow: StateFlow<IntRange> = _visibleWindow.asStateFlow()

    /** The records of the selected SIM, or all of them for -1. */
    val filteredRecords: StateFlow<List<CellRecordEntity>> = combine(records, _selectedSim) { rs, sim ->
        if (sim == -1) rs else rs.filter { it.simSlotIndex == sim }
    }.state(emptyList())
    val groupedRecords: StateFlow<List<TimestampGroup>> = filteredRecords.map(::groupByTimestamp).state(emptyList())

    /** Looked up by id among the shown records, so it follows a re-split and vanishes when filtered out. */
    val selectedRecord: StateFlow<CellRecordEntity?> =
        combine(filteredRecords, selectedId) { rs, id -> rs.find { it.id == id } }.state(null)
    val trackDrawing: StateFlow<TrackDrawing> =
        combine(filteredRecords, _mapDisplayMode, selectedRecord, ::trackDrawing)
            .state(trackDrawing(emptyList(), MapDisplayMode.ALL, null))
    val analytics: StateFlow<SessionAnalytics> =
        combine(filteredRecords, config.filterNotNull()) { rs, c -> SessionAnalyzer.analyze(rs, c) }
            .flowOn(Dispatchers.Default)
            .state(SessionAnalytics(emptyList(), emptyList(), emptyList(), emptyList()))

    fun load(sessionId: Long) {
        this.sessionId.value = sessionId
    }

    fun setMapDisplayMode(mode: MapDisplayMode) {
        _mapDisplayMode.value = mode
    }

    fun selectSim(slot: Int) {
        _selectedSim.value = slot
    }

    /** first and last are the visible data indices; the window widens them by WINDOW_MARGIN rows each way. */
    fun updateVisibleWindow(first: Int, last: Int) {
        _visibleWindow.value = (first - WINDOW_MARGIN).coerceAtLeast(0)..(last + WINDOW_MARGIN)
    }

    fun selectRecord(record: CellRecordEntity) {
        selectedId.value = record.id
    }

    /** The whole session (every SIM) as CSV or GeoJSON; null before the session has loaded. */
    suspend fun export(geoJson: Boolean): ExportData? {
        val session = session.value ?: return null
        val records = getSessionPointsUseCase.getOnce(session.id)
        return if (geoJson) exportSessionUseCase.exportGeoJson(session, records)
        else exportSessionUseCase.exportCsv(session, records)
    }

    /** Splits the session's NR cell identities again; the records flow then carries the new ids. */
    fun resplit(gnbBitLength: Int) {
        val id = sessionId.value ?: return
        viewModelScope.launch { batchResplitUseCase(id, gnbBitLength) }
    }

    private fun <T> Flow<T>.state(initial: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.Eagerly, initial)
}
