/*
 * Reads and writes session rows. Deleting a session here leaves its cell records;
 * SessionRepository.delete removes those first.
 */
package com.daldetec.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.daldetec.app.data.local.entity.SessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    /**
     * Newest start first; id breaks ties between equal start times.
     */
    @Query("SELECT * FROM sessions ORDER BY startTime DESC, id DESC")
    fun getAll(): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE id = :id")
    suspend fun getById(id: Long): SessionEntity?

    @Query("SELECT * FROM sessions WHERE id = :id")
    fun observeById(id: Long): Flow<SessionEntity?>

    @Query("SELECT COUNT(*) FROM sessions")
    fun getCount(): Flow<Int>

    /**
     * Returns the generated id, which becomes the sessionId of the session's records.
     */
    @Insert
    suspend fun insert(session: SessionEntity): Long

    @Query("UPDATE sessions SET endTime = :endTime WHERE id = :id")
    suspend fun setEndTime(id: Long, endTime: Long)

    @Query("DELETE FROM sessions WHERE id = :id")
    suspend fun deleteById(id: Long)
}
