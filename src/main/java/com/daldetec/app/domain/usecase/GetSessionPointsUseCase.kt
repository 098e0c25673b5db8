/*
 * Reads a session's cell records from the repository, either as a Flow that observers keep
 * collecting or, through getOnce, as one suspended fetch returning a plain list.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.repository.CellRecordRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetSessionPointsUseCase @Inject constructor(
    private val cellRecordRepository: CellRecordRepository
) {
    operator fun invoke(sessionId: Long): Flow<List<CellRecordEntity>> =
        cellRecordRepository.getBySessionId(sessionId)

    suspend fun getOnce(sessionId: Long): List<CellRecordEntity> =
        cellRecordRepository.getBySessionIdOnce(sessionId)
}
