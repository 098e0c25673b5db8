/*
 * Hands callers SessionRepository's sessions flow exactly as it comes, adding no filtering,
 * sorting or mapping of its own.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.data.repository.SessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetSessionsUseCase @Inject constructor(
    private val sessionRepository: SessionRepository
) {
    /**
     * All sessions, newest first, re-emitted on every change.
     */
    operator fun invoke(): Flow<List<SessionEntity>> = sessionRepository.sessions
}
