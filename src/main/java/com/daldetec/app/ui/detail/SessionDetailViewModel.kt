package com.daldetec.app.ui.detail

import androidx.lifecycle.ViewModel
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.usecase.BatchResplitUseCase
import com.daldetec.app.domain.usecase.ExportSessionUseCase
import com.daldetec.app.domain.usecase.GetConfigUseCase
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

enum class MapDisplayMode { ALL, CELL_ONLY, SIGNAL_ONLY, TRACK_ONLY }

/** The records of all shown SIMs that share one timestamp. */
data class TimestampGroup(val timestamp: Long, val records: List<CellRecordEntity>)

@HiltViewModel
class SessionDetailViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val getSessionPointsUseCase: GetSessionPointsUseCase,
    private val exportSessionUseCase: ExportSessionUseCase,
    private val batchResplitUseCase: BatchResplitUseCase,
    private val getConfigUseCase: GetConfigUseCase,
) : ViewModel() {
    fun setMapDisplayMode(mode: MapDisplayMode) {}
    fun selectSim(slot: Int) {}
    fun updateVisibleWindow(first: Int, last: Int) {}
    fun selectRecord(record: CellRecordEntity) {}
}
