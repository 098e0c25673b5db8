/*
 * Queries over cell_records: per-record writes, per-session reads, and statistics over every
 * session. Each Flow query emits again when Room sees the table change, so screens update while
 * recording inserts rows. Statistics rows map to the StatisticsModels classes by column name, so
 * each alias must match a field name there.
 */
package com.daldetec.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.model.BandDistribution
import com.daldetec.app.domain.model.BandDistributionPerSim
import com.daldetec.app.domain.model.RatDistribution
import com.daldetec.app.domain.model.RatDistributionPerSim
import com.daldetec.app.domain.model.Sim5GTime
import com.daldetec.app.domain.model.SimSlotDistribution
import kotlinx.coroutines.flow.Flow

@Dao
interface CellRecordDao {
    @Insert
    suspend fun insert(record: CellRecordEntity): Long

    @Insert
    suspend fun insertAll(records: List<CellRecordEntity>)

    @Query("DELETE FROM cell_records WHERE sessionId = :sessionId")
    suspend fun deleteBySessionId(sessionId: Long)

    /**
     * Overwrites only the derived split columns of one record. fullCellIdentity stays, so the
     * split can be recomputed later with another bit length. An unknown recordId changes nothing.
     */
    @Query("""
        UPDATE cell_records 
        SET enbOrGnbId = :enbOrGnbId, lcid = :lcid, cellIdBitLength = :cellIdBitLength 
        WHERE id = :recordId
    """)
    suspend fun updateCellSplit(recordId: Long, enbOrGnbId: Long?, lcid: Int?, cellIdBitLength: Int?)

    /**
     * Same statement as updateCellSplit.
     */
    @Query("""
        UPDATE cell_records 
        SET enbOrGnbId = :enbOrGnbId, lcid = :lcid, cellIdBitLength = :cellIdBitLength 
        WHERE id = :recordId
    """)
    suspend fun updateSplitForRecord(recordId: Long, enbOrGnbId: Long?, lcid: Int?, cellIdBitLength: Int?)

    @Query("SELECT * FROM cell_records WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getBySessionId(sessionId: Long): Flow<List<CellRecordEntity>>

    @Query("SELECT * FROM cell_records WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    suspend fun getBySessionIdOnce(sessionId: Long): List<CellRecordEntity>

    @Query("SELECT COUNT(*) FROM cell_records")
    fun getTotalRecordCount(): Flow<Int>

    /**
     * Counts every record of every session, UNKNOWN included, so the counts sum to
     * getTotalRecordCount.
     */
    @Query("SELECT rat, COUNT(*) AS count FROM cell_records GROUP BY rat ORDER BY count DESC")
    fun getRatDistribution(): Flow<List<RatDistribution>>

    @Query("SELECT bandNumber, COUNT(*) AS count FROM cell_records WHERE bandNumber IS NOT NULL GROUP BY bandNumber ORDER BY count DESC LIMIT :limit")
    fun getBandDistribution(limit: Int): Flow<List<BandDistribution>>

    @Query("SELECT simSlotIndex, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL GROUP BY simSlotIndex ORDER BY simSlotIndex ASC")
    fun getSimSlotDistribution(): Flow<List<SimSlotDistribution>>

    /**
     * Counts records, not time, per slot. For slot 0 with rats 5G_SA, 5G_SA, 4G and 5G_NSA, this
     * gives saCount 2 and nsaCount 1.
     */
    @Query("""
        SELECT simSlotIndex,
               SUM(CASE WHEN rat = '5G_SA' THEN 1 ELSE 0 END) AS saCount,
               SUM(CASE WHEN rat = '5G_NSA' THEN 1 ELSE 0 END) AS nsaCount
        FROM cell_records
        WHERE simSlotIndex IS NOT NULL
        GROUP BY simSlotIndex
        ORDER BY simSlotIndex ASC
    """)
    fun get5GTimePerSim(): Flow<List<Sim5GTime>>

    /**
     * rat is never null, so this is the number of records that have a serving cell.
     */
    @Query("SELECT COUNT(*) FROM cell_records WHERE rat != 'UNKNOWN'")
    fun getOnNetworkCount(): Flow<Int>

    /**
     * Per-slot queries drop records whose simSlotIndex is null, so their counts can sum to less
     * than the overall totals.
     */
    @Query("SELECT simSlotIndex, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL AND rat != 'UNKNOWN' GROUP BY simSlotIndex ORDER BY simSlotIndex ASC")
    fun getOnNetworkPerSim(): Flow<List<SimSlotDistribution>>

    @Query("SELECT simSlotIndex, rat, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL GROUP BY simSlotIndex, rat ORDER BY simSlotIndex ASC, count DESC")
    fun getRatDistributionPerSim(): Flow<List<RatDistributionPerSim>>

    @Query("SELECT simSlotIndex, bandNumber, COUNT(*) AS count FROM cell_records WHERE simSlotIndex IS NOT NULL AND bandNumber IS NOT NULL GROUP BY simSlotIndex, bandNumber ORDER BY simSlotIndex ASC, count DESC")
    fun getBandDistributionPerSim(): Flow<List<BandDistributionPerSim>>
}
