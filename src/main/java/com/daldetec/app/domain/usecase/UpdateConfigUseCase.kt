/*
 * Forwards the given config unchanged to ConfigRepository.update, which passes it to
 * ConfigDao.update; no values are checked on the way.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.repository.ConfigRepository
import javax.inject.Inject

class UpdateConfigUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    /**
     * Saves the whole config row.
     */
    suspend operator fun invoke(config: AppConfigEntity) = configRepository.update(config)
}
