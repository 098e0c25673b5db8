/*
 * Creates a named session through the session repository and returns whatever Long value the
 * repository's create call yields.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.repository.SessionRepository
import javax.inject.Inject

class CreateSessionUseCase @Inject constructor(
    private val sessionRepository: SessionRepository
) {
    suspend operator fun invoke(name: String): Long =
        sessionRepository.create(name)
}
