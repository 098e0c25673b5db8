/*
 * Builds the statistics screen's figures from live database flows. Two combined groups feed one
 * result: totals gives counts and distributions over all records, and perSim gives one entry per
 * SIM slot. Their merge replaces the empty sims list in the totals. Nothing is emitted until every
 * underlying flow has answered once; after that, any change rebuilds the whole Statistics value.
 */
package com.daldetec.app.ui.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.model.BandDistribution
import com.daldetec.app.domain.model.RatDistribution
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** How many bands the screen lists. */
const val TOP_BANDS = 5

/** The figures of one SIM slot; the shares are of its [records]. */
data class SimStatistics(
    val slot: Int,
    val records: Int,
    val onNetwork: Int,
    val saCount: Int,
    val nsaCount: Int,
    val rats: List<RatDistribution>,
    val bands: List<BandDistribution>,
)

/**
 * Totals over all records; sims stays empty until perSim fills it.
 */
data class Statistics(
    val sessions: Int,
    val records: Int,
    val onNetwork: Int,
    val rats: List<RatDistribution>,
    val topBands: List<BandDistribution>,
    val sims: List<SimStatistics>,
)

/**
 * The queries run only while the screen collects. They are kept five seconds after it stops, so a
 * rotation does not restart them.
 */
@HiltViewModel
class StatisticsViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val cellRecordRepository: CellRecordRepository,
) : ViewModel() {
    /**
     * combine waits for all five flows to emit once, then rebuilds on any of them.
     */
    private val totals = combine(
        sessionRepository.sessionCount,
        cellRecordRepository.getTotalRecordCount(),
        cellRecordRepository.getOnNetworkCount(),
        cellRecordRepository.getRatDistribution(),
        cellRecordRepository.getBandDistribution(TOP_BANDS),
    ) { sessions, records, onNetwork, rats, bands -> Statistics(sessions, records, onNetwork, rats, bands, emptyList()) }

    /**
     * The slot distribution decides which SIMs exist. A slot missing from the other lists gets 0
     * counts or empty lists, not an error.
     */
    private val perSim = combine(
        cellRecordRepository.getSimSlotDistribution(),
        cellRecordRepository.getOnNetworkPerSim(),
        cellRecordRepository.get5GTimePerSim(),
        cellRecordRepository.getRatDistributionPerSim(),
        cellRecordRepository.getBandDistributionPerSim(),
    ) { slots, onNetwork, fiveG, rats, bands ->
        slots.map { s ->
            val g = fiveG.find { it.simSlotIndex == s.simSlotIndex }
            // Example: slot 1 with 20 records, 15 on network and no 5G row gives SimStatistics(1,
            // 20, 15, 0, 0, …).
            SimStatistics(
                slot = s.simSlotIndex,
                records = s.count,
                onNetwork = onNetwork.find { it.simSlotIndex == s.simSlotIndex }?.count ?: 0,
                saCount = g?.saCount ?: 0,
                nsaCount = g?.nsaCount ?: 0,
                rats = rats.filter { it.simSlotIndex == s.simSlotIndex }.map { RatDistribution(it.rat, it.count) },
                bands = bands.filter { it.simSlotIndex == s.simSlotIndex }.map { BandDistribution(it.bandNumber, it.count) },
            )
        }
    }

    /** Null until the database has answered; every figure then follows it. */
    val statistics: StateFlow<Statistics?> = combine(totals, perSim) { t, sims -> t.copy(sims = sims) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
