/*
 * Reads and writes the single settings row.
 */
package com.daldetec.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.daldetec.app.data.local.entity.AppConfigEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ConfigDao {
    /**
     * REPLACE inserts or overwrites by id. get reads only id 1, so callers keep id at 1.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(config: AppConfigEntity)

    @Query("SELECT * FROM app_config WHERE id = 1")
    fun get(): Flow<AppConfigEntity?>
}
