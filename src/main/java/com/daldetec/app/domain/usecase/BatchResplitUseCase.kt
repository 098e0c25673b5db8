/*
 * Passes a session id and bit length straight through to the cell-record repository's batch
 * resplit, adding no logic of its own.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.repository.CellRecordRepository
import javax.inject.Inject

class BatchResplitUseCase @Inject constructor(
    private val cellRecordRepository: CellRecordRepository
) {
    suspend operator fun invoke(sessionId: Long, nrBitLen: Int) {
        cellRecordRepository.batchResplit(sessionId, nrBitLen)
    }
}
