/*
 * Exposes the config repository's configuration stream unchanged, so callers collect a Flow of
 * AppConfigEntity without touching the repository.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.repository.ConfigRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetConfigUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    operator fun invoke(): Flow<AppConfigEntity> = configRepository.config
}
