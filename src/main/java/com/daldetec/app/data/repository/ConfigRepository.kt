package com.daldetec.app.data.repository

import com.daldetec.app.data.local.dao.ConfigDao
import com.daldetec.app.data.local.entity.AppConfigEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Singleton
class ConfigRepository @Inject constructor(
    private val configDao: ConfigDao,
) {
    /** The row with id 1; the database writes it with defaults when it is created. */
    val config: Flow<AppConfigEntity> = configDao.get().filterNotNull()

    suspend fun update(config: AppConfigEntity) = configDao.update(config)
}
