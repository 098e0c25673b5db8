/*
 * Singleton front over CellRecordDao. Most methods pass straight through. batchResplit reads a
 * session's records once and rewrites their gNB/local-cell split with a new bit length.
 */
package com.daldetec.app.data.repository

import com.daldetec.app.data.local.dao.CellRecordDao
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.model.BandDistribution
import com.daldetec.app.domain.model.BandDistributionPerSim
import com.daldetec.app.domain.model.RatDistribution
import com.daldetec.app.domain.model.RatDistributionPerSim
import com.daldetec.app.domain.model.Sim5GTime
import com.daldetec.app.domain.model.SimSlotDistribution
import com.daldetec.app.domain.model.splitNrCellIdentity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CellRecordRepository @Inject constructor(
    private val cellRecordDao: CellRecordDao,
) {
    suspend fun insert(record: CellRecordEntity): Long = cellRecordDao.insert(record)

    suspend fun insertAll(records: List<CellRecordEntity>) = cellRecordDao.insertAll(records)

    fun getBySessionId(sessionId: Long): Flow<List<CellRecordEntity>> = cellRecordDao.getBySessionId(sessionId)

    suspend fun getBySessionIdOnce(sessionId: Long): List<CellRecordEntity> =
        cellRecordDao.getBySessionIdOnce(sessionId)

    /** Splits every NR record's full cell identity of the session again with a gNB id of nrBitLen bits. */
    suspend fun batchResplit(sessionId: Long, nrBitLen: Int) {
        // Reads a snapshot, then updates one record per statement. Each update makes the session's
        // Flow queries emit again.
        for (record in cellRecordDao.getBySessionIdOnce(sessionId)) {
            // Records without a full identity have nothing to split and keep their current
            // columns.
            val nci = record.fullCellIdentity ?: continue
            // Only 5G_SA records are split here; records of other rats, 5G_NSA included, keep
            // their split.
            if (record.rat != "5G_SA") continue
            // With nrBitLen 24, the local id takes 36 - 24 = 12 bits. NCI 0x123456789 gives gNB id
            // 0x123456, lcid 0x789 and cellIdBitLength 12.
            val split = splitNrCellIdentity(nci, nrBitLen)
            cellRecordDao.updateCellSplit(record.id, split.enbOrGnbId, split.lcid, split.cellIdBitLength)
        }
    }

    /**
     * These statistics span all sessions; CellRecordDao holds their grouping rules.
     */
    fun getTotalRecordCount(): Flow<Int> = cellRecordDao.getTotalRecordCount()
    fun getRatDistribution(): Flow<List<RatDistribution>> = cellRecordDao.getRatDistribution()
    fun getBandDistribution(limit: Int): Flow<List<BandDistribution>> = cellRecordDao.getBandDistribution(limit)
    fun getSimSlotDistribution(): Flow<List<SimSlotDistribution>> = cellRecordDao.getSimSlotDistribution()
    fun get5GTimePerSim(): Flow<List<Sim5GTime>> = cellRecordDao.get5GTimePerSim()
    fun getOnNetworkCount(): Flow<Int> = cellRecordDao.getOnNetworkCount()
    fun getOnNetworkPerSim(): Flow<List<SimSlotDistribution>> = cellRecordDao.getOnNetworkPerSim()
    fun getRatDistributionPerSim(): Flow<List<RatDistributionPerSim>> = cellRecordDao.getRatDistributionPerSim()
    fun getBandDistributionPerSim(): Flow<List<BandDistributionPerSim>> = cellRecordDao.getBandDistributionPerSim()
}
