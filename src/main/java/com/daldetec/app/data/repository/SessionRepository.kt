/*
 * Session lifecycle over SessionDao: create returns the new id, end stamps endTime, and delete
 * also clears the session's cell records.
 */
package com.daldetec.app.data.repository

import com.daldetec.app.data.local.dao.CellRecordDao
import com.daldetec.app.data.local.dao.SessionDao
import com.daldetec.app.data.local.entity.SessionEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SessionRepository @Inject constructor(
    private val sessionDao: SessionDao,
    private val cellRecordDao: CellRecordDao,
) {
    /**
     * Room flows: each collector runs its own query and sees later changes.
     */
    val sessions: Flow<List<SessionEntity>> = sessionDao.getAll()

    val sessionCount: Flow<Int> = sessionDao.getCount()

    suspend fun create(name: String, startTime: Long = System.currentTimeMillis()): Long =
        sessionDao.insert(SessionEntity(name = name, startTime = startTime))

    suspend fun getById(id: Long): SessionEntity? = sessionDao.getById(id)

    fun observe(id: Long): Flow<SessionEntity?> = sessionDao.observeById(id)

    /**
     * Sets endTime whether or not it was already set.
     */
    suspend fun end(id: Long, endTime: Long = System.currentTimeMillis()) = sessionDao.setEndTime(id, endTime)

    /** Removes the session and every record it holds. */
    suspend fun delete(id: Long) {
        // Records go first, then the session row; the two are separate statements.
        cellRecordDao.deleteBySessionId(id)
        sessionDao.deleteById(id)
    }
}
