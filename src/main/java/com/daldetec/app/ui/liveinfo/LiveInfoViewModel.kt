package com.daldetec.app.ui.liveinfo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.ConfigRepository
import com.daldetec.app.service.CellInfoCollector
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/** The serving cell of each SIM; permitted is false without the phone-state permission. */
data class LiveInfoState(val permitted: Boolean, val cells: List<CellRecordEntity>)

@HiltViewModel
class LiveInfoViewModel @Inject constructor(
    private val cellInfoCollector: CellInfoCollector,
    private val configRepository: ConfigRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /** Read every cellInfoRefreshIntervalSec while collected (the screen is shown); null before the first reading. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<LiveInfoState?> = configRepository.config
        .flatMapLatest { config ->
            flow {
                while (true) {
                    emit(read(config.nrGnbBitLength))
                    delay(config.cellInfoRefreshIntervalSec * 1000L)
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private fun read(nrGnbBitLength: Int): LiveInfoState {
        val permission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        if (permission != PackageManager.PERMISSION_GRANTED) return LiveInfoState(false, emptyList())
        return LiveInfoState(true, cellInfoCollector.servingCells(nrGnbBitLength))
    }
}
